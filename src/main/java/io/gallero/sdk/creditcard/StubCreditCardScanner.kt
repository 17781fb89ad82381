/*
 * A placeholder CreditCardScanner whose every scan entry point runs a license check for
 * CreditCardRecognition through the optional SapManager and then returns null. Configuration calls
 * keep nothing: settings passed in are dropped, and reading the configuration back always yields a
 * fresh default. When no SapManager is given, the scan methods skip the check and just return
 * null.
 */
package io.gallero.sdk.creditcard

import licensing.LicenseFeature

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.sap.SapManager

class StubCreditCardScanner(private var sapManager: SapManager? = null) : CreditCardScanner {
    /**
     * The configuration is discarded, so a later copyCurrentConfiguration call does not reflect
     * it.
     */
    override fun setConfiguration(configuration: CreditCardScannerConfiguration) {
    }

    override fun copyCurrentConfiguration(): CreditCardScannerConfiguration =
        CreditCardScannerConfiguration.default()

    /**
     * The same pattern repeats in every scan variant. The license check runs only when a
     * SapManager was supplied. If the check returns normally, the result is null and the image
     * data is never read.
     */
    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult? {
        sapManager?.also {
            it.checkLicenseStatus(LicenseFeature.CreditCardRecognition)
        }
        return null
    }

    override fun scanInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        areaRect: Rect
    ): CreditCardScanningResult? {
        sapManager?.also {
            it.checkLicenseStatus(LicenseFeature.CreditCardRecognition)
        }
        return null
    }

    override fun scanFromBitmap(
        image: Bitmap,
        orientation: Int
    ): CreditCardScanningResult? {
        sapManager?.also {
            it.checkLicenseStatus(LicenseFeature.CreditCardRecognition)
        }
        return null
    }

    override fun scanFromJpeg(
        image: ByteArray,
        orientation: Int
    ): CreditCardScanningResult? {
        sapManager?.also {
            it.checkLicenseStatus(LicenseFeature.CreditCardRecognition)
        }
        return null
    }

    override fun scanFromBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): CreditCardScanningResult? {
        sapManager?.also {
            it.checkLicenseStatus(LicenseFeature.CreditCardRecognition)
        }
        return null
    }

    /**
     * There is no stored result to clear.
     */
    override fun clearResult() {}

}
