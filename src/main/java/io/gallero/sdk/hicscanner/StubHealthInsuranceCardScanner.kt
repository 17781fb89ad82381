package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import io.gallero.sap.SapManager
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration
import licensing.LicenseFeature

/**
 * Every recognition returns null after asking sapManager about the EHIC license; that call is
 * skipped when sapManager is null. The configuration is ignored.
 */
class StubHealthInsuranceCardScanner(private var sapManager: SapManager? = null) : HealthInsuranceCardScanner {

    override fun setConfiguration(configuration: EuropeanHealthInsuranceCardRecognizerConfiguration) {
    }

    override fun recognize(nv21: ByteArray, width: Int, height: Int, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.EHICRecognition)
        return null
    }

    override fun recognizeBitmap(bitmap: Bitmap, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.EHICRecognition)
        return null
    }
}
