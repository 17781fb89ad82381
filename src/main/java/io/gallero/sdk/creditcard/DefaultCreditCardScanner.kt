/*
 * Implements the credit card scanner by forwarding each call, with its arguments unchanged, to one
 * native JniCreditCardScanner owned by this object, so every call works on the same engine
 * instance.
 */
package io.gallero.sdk.creditcard

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.creditcard.JniCreditCardScanner

/**
 * The credit card scanner backed by the native engine.
 */
class DefaultCreditCardScanner : CreditCardScanner {

    /**
     * Created once with this object; settings and live data stay with it for its lifetime.
     */
    private val jniCreditCardScanner = JniCreditCardScanner()

    /**
     * Assigns the configuration to the engine, so it applies to scans made after this call.
     */
    override fun setConfiguration(configuration: CreditCardScannerConfiguration) {
        jniCreditCardScanner.configuration = configuration
    }

    override fun copyCurrentConfiguration(): CreditCardScannerConfiguration = jniCreditCardScanner.configuration

    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult? =
        jniCreditCardScanner.scan(nv21, width, height, orientation)

    override fun scanInArea(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect): CreditCardScanningResult? =
        jniCreditCardScanner.scanInArea(nv21, width, height, orientation, areaRect)

    override fun scanFromBitmap(image: Bitmap, orientation: Int): CreditCardScanningResult? =
        jniCreditCardScanner.scanFromBitmap(image, orientation)

    override fun scanFromJpeg(image: ByteArray, orientation: Int): CreditCardScanningResult? =
        jniCreditCardScanner.scanFromJpeg(image, orientation)

    override fun scanFromBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult? =
        jniCreditCardScanner.scanFromBgr(bgr, width, height, orientation)

    /**
     * Drops the data live scanning accumulated, so the next frame starts a fresh card.
     */
    override fun clearResult() {
        jniCreditCardScanner.clearResult()
    }
}
