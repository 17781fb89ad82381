package io.gallero.sdk.util.log

/**
 * The SDK's logger: tagged messages by level, exceptions, and the method being run.
 */
interface Logger {
    fun d(tag: String, message: String)
    fun i(tag: String, message: String)
    fun w(tag: String, message: String)
    fun e(tag: String, message: String?)
    fun logException(throwable: Throwable)

    /**
     * Logs the name of the method that calls it.
     */
    fun logMethod()
}
