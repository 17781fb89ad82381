package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sap.SapManager
import licensing.LicenseFeature

/**
 * Given out when the Barcode license is missing: every scan only runs the license check, which
 * reports the failure, and returns no result.
 */
class StubBarcodeScanner(private val sapManager: SapManager? = null) : BarcodeScanner {

    override fun setConfiguration(configuration: BarcodeScannerConfiguration) {
    }

    /**
     * setConfiguration discards its input, so this always returns a fresh default configuration.
     */
    override fun copyCurrentConfiguration(): BarcodeScannerConfiguration = BarcodeScannerConfiguration.default()

    override fun enableBarcodeScan(barcodeScanEnabled: Boolean) {
    }

    override fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScannerResult? =
        checkLicense()

    override fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int, finderRect: Rect?): BarcodeScannerResult? =
        checkLicense()

    override fun scanFromBitmap(bitmap: Bitmap, frameOrientation: Int): BarcodeScannerResult? = checkLicense()

    override fun scanFromJpeg(jpeg: ByteArray, frameOrientation: Int): BarcodeScannerResult? = checkLicense()

    override fun scanFromRgba(img: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScannerResult? =
        checkLicense()

    private fun checkLicense(): BarcodeScannerResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.Barcode)
        return null
    }
}
