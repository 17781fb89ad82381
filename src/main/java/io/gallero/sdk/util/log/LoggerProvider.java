package io.gallero.sdk.util.log;

/**
 * Holds the logger the SDK's classes use; GalleroSDKInitializer sets it, and it drops everything
 * until then.
 */
public final class LoggerProvider {

    public static Logger logger = new StubLogger();

    private LoggerProvider() {
    }

    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(Logger logger) {
        LoggerProvider.logger = logger;
    }
}
