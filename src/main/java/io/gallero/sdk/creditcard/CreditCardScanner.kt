package io.gallero.sdk.creditcard

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Reads credit cards from camera frames (live: data is accumulated across frames until
 * [clearResult]) and from single images. A null result means nothing could be scanned, e.g.
 * without a valid licence.
 */
interface CreditCardScanner {
    fun setConfiguration(configuration: CreditCardScannerConfiguration)

    fun copyCurrentConfiguration(): CreditCardScannerConfiguration

    fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult?

    fun scanInArea(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect): CreditCardScanningResult?

    fun scanFromBitmap(image: Bitmap, orientation: Int): CreditCardScanningResult?

    fun scanFromJpeg(image: ByteArray, orientation: Int): CreditCardScanningResult?

    fun scanFromBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult?

    fun clearResult()
}
