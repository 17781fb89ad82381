/*
 * Bridges to the native VIN scanner. ctor returns the native handle from nativeCtor, and dtor
 * takes a handle to free. scan passes the handle that runDisposing supplies to jniScan, together
 * with the frame.
 */
package io.gallero.vin

import android.graphics.Rect

import io.gallero.core.SelfDisposable
import io.gallero.sdk.vin.TorlaRixResult

/**
 * Wraps the native VIN scanner.
 */
class JniTorlaRix : SelfDisposable() {

    override fun ctor(): Long {
        return nativeCtor()
    }

    /**
     * A null result means nothing was scanned; orientation and finderRect default to 0 and no
     * rectangle.
     */
    fun scan(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int = 0,
        finderRect: Rect? = null
    ): TorlaRixResult? {
        return runDisposing { nativeImplPtr ->
            jniScan(nativeImplPtr, nv21, width, height, orientation, finderRect)
        }
    }

    private external fun nativeCtor(): Long
    external override fun dtor(nativeImplPtr: Long)
    private external fun jniScan(nativeImplPtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): TorlaRixResult?
}
