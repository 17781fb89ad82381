/*
 * Ends a Looper after messages already due are delivered.
 */
package app.upload

import android.os.Looper

object LooperHelper {
    fun quitLooper(looper: Looper) {
        looper.quitSafely()
    }
}
