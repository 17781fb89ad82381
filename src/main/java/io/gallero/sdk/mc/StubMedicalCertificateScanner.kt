/*
 * A MedicalCertificateScanner that never reads a certificate. The three entry points differ only
 * in their input and make the same license query, so callers always get null.
 */
package io.gallero.sdk.mc

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sap.SapManager
import licensing.LicenseFeature

/**
 * Every scan returns null after asking sapManager about the medical certificate license; that call
 * is skipped when sapManager is null.
 */
class StubMedicalCertificateScanner(private var sapManager: SapManager? = null) : MedicalCertificateScanner {

    /**
     * All inputs, including finderRect, are ignored. The result does not depend on the frame or on
     * parameters.
     */
    override fun scan(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters,
        finderRect: Rect?
    ): MedicalCertificateScanningResult? {
        // The Boolean from checkLicenseStatus is not used, so the license outcome never changes
        // the null result.
        sapManager?.checkLicenseStatus(LicenseFeature.MedicalCertRecognition)
        return null
    }

    override fun scanFromBitmap(
        bitmap: Bitmap,
        sensorOrientation: Int,
        parameters: MedicalCertificateScanningParameters
    ): MedicalCertificateScanningResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.MedicalCertRecognition)
        return null
    }

    override fun scanFromJpeg(
        jpeg: ByteArray,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters
    ): MedicalCertificateScanningResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.MedicalCertRecognition)
        return null
    }
}
