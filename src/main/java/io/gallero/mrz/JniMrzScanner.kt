/*
 * The constructor clones the given configuration, and ctor() hands that copy to the native
 * constructor, throwing IllegalStateException when it returns a zero handle. scan passes an NV21
 * frame with its size, orientation and an optional area rect; scanFromBitmap passes a bitmap and
 * orientation.
 */
package io.gallero.mrz

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.mrz.MrzScannerConfiguration
import io.gallero.sdk.mrz.MrzScannerResult

/**
 * Native machine-readable-zone scanner; every public call is synchronized on the instance and goes
 * through runDisposing with the native handle.
 */
class JniMrzScanner(configuration: MrzScannerConfiguration) : SelfDisposable() {
    /**
     * Cloned here, so ctor() always sends the copy made at construction.
     */
    internal val configuration = configuration.clone()

    override fun ctor(): Long =
        ctor(configuration).takeIf { it != 0L } ?: throw IllegalStateException("Failed to create native resources.")

    override external fun dtor(nativeImplPtr: Long)

    @Throws(NullPointerException::class, IllegalStateException::class)
    private external fun ctor(configuration: MrzScannerConfiguration): Long

    @Synchronized
    fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect?): MrzScannerResult {
        // areaRect goes to native code as given, null included.
        return runDisposing { ptr -> scanNv21(ptr, nv21, width, height, orientation, areaRect) }
    }
    private external fun scanNv21(nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect?): MrzScannerResult

    @Synchronized
    fun scanFromBitmap(bitmap: Bitmap, orientation: Int): MrzScannerResult {
        return runDisposing { ptr -> scanBitmap(ptr, bitmap, orientation) }
    }
    private external fun scanBitmap(nativePtr: Long, bitmap: Bitmap, orientation: Int): MrzScannerResult
}
