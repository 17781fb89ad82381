/*
 * Writes engine messages to the Android log under one tag at four levels; the log, logWarning and
 * logError names forward to the level methods, and the lambda overloads defer building a debug
 * message.
 */
package logging

import android.util.Log

/**
 * The engine's log, written to the Android log under the tag "Heap".
 */
object Logger {
    private const val TAG = "Heap"

    @JvmStatic
    @JvmOverloads
    fun debug(message: String, throwable: Throwable? = null) {
        Log.d(TAG, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun info(message: String, throwable: Throwable? = null) {
        Log.i(TAG, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun warn(message: String, throwable: Throwable? = null) {
        Log.w(TAG, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun error(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }

    /**
     * Builds the message only when it is logged.
     */
    fun debug(message: () -> String) {
        // The lambda runs only when the tag is loggable at DEBUG, so a costly message costs
        // nothing otherwise; the String overload calls Log.d unconditionally.
        if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, message())
    }

    @JvmStatic
    fun log(message: String) = info(message)

    fun logLazy(message: () -> String) = debug(message)

    @JvmStatic
    @JvmOverloads
    fun logWarning(message: String, throwable: Throwable? = null) = warn(message, throwable)

    @JvmStatic
    @JvmOverloads
    fun logError(message: String, throwable: Throwable? = null) = error(message, throwable)
}
