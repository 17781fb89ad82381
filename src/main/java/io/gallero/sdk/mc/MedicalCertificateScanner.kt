package io.gallero.sdk.mc

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Reads medical certificates from camera frames and images.
 */
interface MedicalCertificateScanner {

    /**
     * Scans an NV21 camera frame, within finderRect when one is given.
     */
    fun scan(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters,
        finderRect: Rect? = null
    ): MedicalCertificateScanningResult?

    fun scanFromBitmap(
        bitmap: Bitmap,
        sensorOrientation: Int,
        parameters: MedicalCertificateScanningParameters
    ): MedicalCertificateScanningResult?

    fun scanFromJpeg(
        jpeg: ByteArray,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters
    ): MedicalCertificateScanningResult?
}
