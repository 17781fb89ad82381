package util

import android.os.Handler
import android.os.Looper

/**
 * Runs only the last of the blocks handed to [debounce] within [delayMillis] of each other, on the
 * handler's thread once that time has passed without a newer one.
 */
class Debouncer(
    private val delayMillis: Long,
    private val handler: Handler = Handler(Looper.getMainLooper()),
) {
    private var pending: Runnable? = null

    fun debounce(block: () -> Unit) {
        pending?.let { handler.removeCallbacks(it) }
        val runnable = Runnable {
            pending = null
            block()
        }
        pending = runnable
        handler.postDelayed(runnable, delayMillis)
    }
}
