/*
 * Logs each reported CryptoError as a warning to the java.util.logging logger named crypto,
 * through one shared instance. The message joins the error's code and message, and the error
 * itself is attached.
 */
package crypto;

import java.util.logging.Level;
import java.util.logging.Logger;

import errors.CryptoError;

/**
 * Reports the crypto helpers' errors to the log.
 */
public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();
    private static final Logger LOGGER = Logger.getLogger("crypto");

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(CryptoError error) {
        LOGGER.log(Level.WARNING, error.getCode() + ": " + error.getMessage(), error);
    }
}
