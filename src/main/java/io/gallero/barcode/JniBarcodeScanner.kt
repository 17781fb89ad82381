package io.gallero.barcode

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode.BarcodeScannerResult

/**
 * Wraps the native barcode scanner.
 *
 * @param config initial scanner configuration.
 */
class JniBarcodeScanner(config: BarcodeScannerConfiguration) : SelfDisposable() {

    /**
     * Setting it passes the new configuration to the native instance.
     */
    var configuration: BarcodeScannerConfiguration = config
        set(value) {
            field = value
            runDisposing { nativeImplPtr -> setConfig(nativeImplPtr, value) }
        }

    /**
     * Scans a video frame in NV21 format.
     */
    @Synchronized
    fun scan(nv21: ByteArray, frameWidth: Int, frameHeight: Int, orientation: Int): BarcodeScannerResult =
        runDisposing { nativeImplPtr -> scan(nativeImplPtr, nv21, frameWidth, frameHeight, orientation) }

    /**
     * Same as [scan] but only [areaRect] of the frame is scanned. The Rect is passed as left, top,
     * width, height.
     */
    @Synchronized
    fun scanInArea(nv21: ByteArray, areaRect: Rect, frameWidth: Int, frameHeight: Int, orientation: Int): BarcodeScannerResult =
        runDisposing { nativeImplPtr ->
            scanInArea(nativeImplPtr, nv21, frameWidth, frameHeight, orientation,
                areaRect.left, areaRect.top, areaRect.width(), areaRect.height())
        }

    @Synchronized
    fun scanFromBitmap(image: Bitmap, orientation: Int): BarcodeScannerResult =
        runDisposing { nativeImplPtr -> scanFromBitmap(nativeImplPtr, image, orientation) }

    @Synchronized
    fun scanFromJpeg(jpgImage: ByteArray, orientation: Int): BarcodeScannerResult =
        runDisposing { nativeImplPtr -> scanFromJpeg(nativeImplPtr, jpgImage, orientation) }

    @Synchronized
    fun scanFromRgba(rgba: ByteArray, width: Int, height: Int, orientation: Int): BarcodeScannerResult =
        runDisposing { nativeImplPtr -> scanFromRgba(nativeImplPtr, rgba, width, height, orientation) }

    /**
     * An instance recreated after the inactivity timeout gets the latest configuration.
     */
    override fun ctor(): Long = ctor(configuration)

    private external fun ctor(config: BarcodeScannerConfiguration): Long
    override external fun dtor(nativeImplPtr: Long)

    private external fun setConfig(nativeImplPtr: Long, config: BarcodeScannerConfiguration)
    private external fun scan(nativeImplPtr: Long, nv21: ByteArray, frameWidth: Int, frameHeight: Int, orientation: Int): BarcodeScannerResult
    private external fun scanInArea(nativeImplPtr: Long, nv21: ByteArray, frameWidth: Int, frameHeight: Int, orientation: Int, areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int): BarcodeScannerResult
    private external fun scanFromBitmap(nativeImplPtr: Long, image: Bitmap, orientation: Int): BarcodeScannerResult
    private external fun scanFromJpeg(nativeImplPtr: Long, jpgImage: ByteArray, orientation: Int): BarcodeScannerResult
    private external fun scanFromRgba(nativeImplPtr: Long, rgba: ByteArray, width: Int, height: Int, orientation: Int): BarcodeScannerResult
}
