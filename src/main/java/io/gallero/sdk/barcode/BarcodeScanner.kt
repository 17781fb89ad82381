package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Finds barcodes on camera frames and images. Every scan answers null when no result can be given
 * (scanning disabled, no Barcode license).
 */
interface BarcodeScanner {

    fun setConfiguration(configuration: BarcodeScannerConfiguration)

    fun copyCurrentConfiguration(): BarcodeScannerConfiguration

    fun enableBarcodeScan(barcodeScanEnabled: Boolean)

    fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScannerResult?

    /**
     * A non-null finderRect limits scanning to that area of the frame.
     */
    fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int, finderRect: Rect?): BarcodeScannerResult?

    fun scanFromBitmap(bitmap: Bitmap, frameOrientation: Int): BarcodeScannerResult?

    fun scanFromJpeg(jpeg: ByteArray, frameOrientation: Int): BarcodeScannerResult?

    fun scanFromRgba(img: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScannerResult?
}
