package io.gallero.sdk.util.log

/**
 * The logger used while logging is off: it drops everything.
 */
class StubLogger : Logger {
    override fun d(tag: String, message: String) {}
    override fun i(tag: String, message: String) {}
    override fun w(tag: String, message: String) {}
    override fun e(tag: String, message: String?) {}
    override fun logException(throwable: Throwable) {}
    override fun logMethod() {}
}
