package io.gallero.sdk.util.log

import android.content.Context
import android.util.Log

/**
 * The logger used when logging is on: writes to Android's log, method calls under the
 * application's package name.
 */
class DebugLog(context: Context) : Logger {

    private val methodTag: String = context.packageName

    override fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    override fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    override fun w(tag: String, message: String) {
        Log.w(tag, message)
    }

    override fun e(tag: String, message: String?) {
        Log.e(tag, message.toString())
    }

    override fun logException(throwable: Throwable) {
        Log.e(methodTag, throwable.message ?: throwable.javaClass.name, throwable)
    }

    override fun logMethod() {
        // [0] is this method, [1] the caller.
        val caller = Throwable().stackTrace.getOrNull(1) ?: return
        Log.d(methodTag, "${caller.className.substringAfterLast('.')}.${caller.methodName}")
    }
}
