package logging

import android.util.Log

/**
 * The analytics SDK's log, written to the Android log under the tag "CSQ".
 */
object Logger2 {
    private const val TAG = "CSQ"

    @JvmStatic
    fun d(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun i(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    @JvmOverloads
    fun e(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }
}
