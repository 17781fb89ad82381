/*
 * Implements DocumentScanner without detecting anything: each scan entry point asks the optional
 * SapManager to check the EdgeDetection license and then returns null, while the configuration and
 * parameter setters discard their input.
 */
package io.gallero.sdk.document

import licensing.LicenseFeature
import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sap.SapManager

/**
 * When sapManager is null, the scan methods skip the license check and still return null.
 */
class StubDocumentScanner(private var sapManager: SapManager?) :
    DocumentScanner {

    override fun setConfiguration(configuration: DocumentScannerConfiguration) {

    }

    /**
     * setConfiguration stores nothing, so this returns the companion's default on every call and
     * never the value last passed in.
     */
    override fun copyCurrentConfiguration(): DocumentScannerConfiguration {
        return DocumentScannerConfiguration.Companion.default();
    }

    override fun resetPolygonHistory() {

    }

    override fun scanFromBitmap(bitmap: Bitmap): DocumentDetectionResult? {
        // Any value the check returns is ignored, and the result is null whatever bitmap is given.
        sapManager?.checkLicenseStatus(LicenseFeature.EdgeDetection)
        return null
    }

    override fun scan(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int
    ): DocumentDetectionResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.EdgeDetection)
        return null
    }

    override fun scanFromFile(filePath: String): DocumentDetectionResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.EdgeDetection)
        return null
    }

    override fun scanFromJpeg(data: ByteArray): DocumentDetectionResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.EdgeDetection)

        return null
    }

    /**
     * areaRect, like the frame data, is never read.
     */
    override fun scanInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int,
        areaRect: Rect
    ): DocumentDetectionResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.EdgeDetection)
        return null
    }

    override fun setParameters(scanningParameters: DocumentScannerParameters) {
        // do nothing
    }
}
