/*
 * Passes each scan request to one native scanner held for the object's lifetime. Every method
 * locks on this instance, so frame scans and image scans never run on the scanner at the same
 * time. A JPEG is decoded to a bitmap first and then scanned the same way as a bitmap.
 */
package io.gallero.sdk.mc

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import io.gallero.mc.JniMedicalCertificateScanner

/**
 * The scanner over the native engine.
 */
class DefaultMedicalCertificateScanner : MedicalCertificateScanner {

    private val scanner = JniMedicalCertificateScanner()

    @Synchronized
    override fun scan(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters,
        finderRect: Rect?
    ): MedicalCertificateScanningResult = scanner.scan(nv21, width, height, orientation, parameters, finderRect)

    @Synchronized
    override fun scanFromBitmap(
        bitmap: Bitmap,
        sensorOrientation: Int,
        parameters: MedicalCertificateScanningParameters
    ): MedicalCertificateScanningResult = scanner.scanFromBitmap(bitmap, sensorOrientation, parameters)

    /**
     * Null when the bytes are not a decodable image.
     */
    @Synchronized
    override fun scanFromJpeg(
        jpeg: ByteArray,
        orientation: Int,
        parameters: MedicalCertificateScanningParameters
    ): MedicalCertificateScanningResult? {
        val bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size) ?: return null
        // The decoded bitmap belongs to this method: it is recycled in finally whether the native
        // scan returns or throws, so a failing scan does not leave it allocated.
        try {
            return scanner.scanFromBitmap(bitmap, orientation, parameters)
        } finally {
            bitmap.recycle()
        }
    }
}
