package io.gallero.core

import android.os.Handler
import android.os.Looper

/**
 * Base class that holds a native instance and ensures it is auto-closed after some period of inactivity.
 *
 * @param disposeTimeoutMs number of milliseconds of inactivity after which the native instance is automatically disposed.
 */
abstract class SelfDisposable(
    private val disposeTimeoutMs: Long = DISPOSE_TIMEOUT_MS
) {
    /**
     * Zero means no native instance is allocated. Every path checks for zero before using or
     * destroying one.
     */
    private var nativeImplPtr: Long = 0 // Pointer to the native instance

    /**
     * Disposal timers run on the main looper, whatever thread called runDisposing.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private val disposeRunnable: Runnable by lazy {
        Runnable { finalizeNative() }
    }

    /**
     * Allocates platform-specific resources before working with the native instance.
     *
     * Will be called by [runDisposing] whenever no native instance is currently allocated.
     *
     * @return 64-bit pointer to the native instance, which will be stored and passed to the function given to [runDisposing].
     */
    abstract fun ctor(): Long

    /**
     * Deallocates platform-specific resources after the native instance is no longer used.
     *
     * Will be called when the internal timeout passes since the last execution of [runDisposing].
     *
     * @param nativeImplPtr 64-bit pointer to the native instance that should be disposed.
     */
    abstract fun dtor(nativeImplPtr: Long)

    /**
     * Shares the object lock with runDisposing, so the instance is never destroyed while a call is
     * using it.
     */
    @Synchronized
    private fun finalizeNative() {
        if (nativeImplPtr != 0L) {
            dtor(nativeImplPtr)
            // Resetting to zero makes a second call (timer, then finalize) do nothing, and lets
            // the next runDisposing create a fresh instance.
            nativeImplPtr = 0
        }
    }

    fun finalize() {
        finalizeNative()
    }

    @Synchronized
    fun <T> runDisposing(recognizeFunc: (Long) -> T): T {
        // Each call restarts the inactivity window. With the 5000 ms default, calls at 0 and 3000
        // ms lead to disposal at 8000 ms.
        handler.removeCallbacks(disposeRunnable)
        if (nativeImplPtr == 0L) {
            nativeImplPtr = ctor()
            configureNative(nativeImplPtr)
        }
        // Disposal is scheduled only after recognizeFunc returns. If it throws, nothing is posted
        // and the instance stays until a later call or finalize.
        return recognizeFunc(nativeImplPtr).also { handler.postDelayed(disposeRunnable, disposeTimeoutMs) }
    }

    /**
     * Can be overridden to configure the native instance.
     *
     * Will be called every time the [nativeImplPtr] is initialized or reinitialized.
     *
     * @param nativeImplPtr 64-bit pointer to the newly created native instance.
     */
    open fun configureNative(nativeImplPtr: Long) {}

    companion object {
        /**
         * Number of milliseconds of inactivity after which the native instance is automatically disposed.
         *
         * This value is used by default, unless a different value is specified in [disposeTimeoutMs].
         */
        private const val DISPOSE_TIMEOUT_MS = 5000L
    }

}
