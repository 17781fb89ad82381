/*
 * Each read of configuration yields a fresh clone, and each assignment stores a clone and pushes
 * it to the native instance through runDisposing. ctor() builds the native instance from the
 * getter's clone. The scan methods pass NV21 frames, bitmaps or JPEG bytes together with the
 * native handle, and return null when the native side returns none. Without a configuration
 * argument, FennoNexConfiguration.default() is used.
 */
package io.gallero.check

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.check.FennoNexConfiguration

/**
 * Wraps the native check scanner; the native instance is made with the current configuration
 * whenever none exists.
 */
class JniFennoNex(config: FennoNexConfiguration = FennoNexConfiguration.default()) : SelfDisposable() {

    /**
     * Stored and handed out as clones, so outside edits never reach the scanner unnoticed.
     */
    var configuration: FennoNexConfiguration = config
        get() = field.clone()
        set(value) {
            field = value.clone()
            // Passes configuration through its getter, so the native side receives yet another
            // clone of the stored value, not the object held in the field.
            runDisposing { nativeImplPtr -> setConfig(nativeImplPtr, configuration) }
        }

    /**
     * returnImage is passed on unchanged; the frame methods take it, the bitmap and JPEG ones do
     * not.
     */
    @Synchronized
    fun scan(nv21: ByteArray, frameWidth: Int, frameHeight: Int, orientation: Int, returnImage: Boolean): CheckScanningResult? =
        runDisposing { nativeImplPtr -> scan(nativeImplPtr, nv21, frameWidth, frameHeight, orientation, returnImage) }

    /**
     * The Rect is passed as left, top, width, height.
     */
    @Synchronized
    fun scanInArea(nv21: ByteArray, frameWidth: Int, frameHeight: Int, orientation: Int, areaRect: Rect, returnImage: Boolean): CheckScanningResult? =
        runDisposing { nativeImplPtr ->
            scanInArea(nativeImplPtr, nv21, frameWidth, frameHeight, orientation,
                areaRect.left, areaRect.top, areaRect.width(), areaRect.height(), returnImage)
        }

    @Synchronized
    fun scanFromBitmap(image: Bitmap, orientation: Int): CheckScanningResult? =
        runDisposing { nativeImplPtr -> scanFromBitmap(nativeImplPtr, image, orientation) }

    @Synchronized
    fun scanFromJpeg(jpgImage: ByteArray, orientation: Int): CheckScanningResult? =
        runDisposing { nativeImplPtr -> scanFromJpeg(nativeImplPtr, jpgImage, orientation) }

    override fun ctor(): Long {
        // Reads through the getter, so the native constructor also gets a clone, taken from the
        // most recently assigned configuration.
        return ctor(configuration)
    }

    private external fun ctor(config: FennoNexConfiguration): Long
    override external fun dtor(nativeImplPtr: Long)

    private external fun scan(coreInstancePtr: Long, nv21: ByteArray, frameWidth: Int, frameHeight: Int, orientation: Int, returnImage: Boolean): CheckScanningResult?
    private external fun scanInArea(coreInstancePtr: Long, nv21: ByteArray, frameWidth: Int, frameHeight: Int, orientation: Int, areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int, returnImage: Boolean): CheckScanningResult?
    private external fun scanFromBitmap(coreInstancePtr: Long, image: Bitmap, orientation: Int): CheckScanningResult?
    private external fun scanFromJpeg(coreInstancePtr: Long, jpgImage: ByteArray, orientation: Int): CheckScanningResult?
    private external fun setConfig(nativePtr: Long, config: FennoNexConfiguration)
}
