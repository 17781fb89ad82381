package io.gallero.sdk_wrapper.utils

import android.os.Handler
import android.os.Looper

internal object SBCommonUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Queues [block] on the main thread, also when called from it, so it runs after the caller returns.
     */
    fun runOnMainThread(block: () -> Unit) {
        mainHandler.post(block)
    }
}
