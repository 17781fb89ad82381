package io.gallero.sap;

/**
 * Hears of licence failures: the licence state's code, the id of the refused feature and the
 * engine's message.
 */
public interface SDKLicenseErrorHandler {
    void handle(int statusCode, long feature, String message);
}
