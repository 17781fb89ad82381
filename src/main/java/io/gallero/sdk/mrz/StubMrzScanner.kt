package io.gallero.sdk.mrz

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sap.SapManager
import licensing.LicenseFeature

/**
 * Every scan returns null after asking sapManager about the MRZ license; that call is skipped when
 * sapManager is null. The configuration is ignored.
 */
class StubMrzScanner(private var sapManager: SapManager? = null) : MrzScanner {

    override fun setConfiguration(configuration: MrzScannerConfiguration) {
    }

    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect?): MrzScannerResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.MRZRecognition)
        return null
    }

    override fun scanFromBitmap(bitmap: Bitmap, sensorRotation: Int): MrzScannerResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.MRZRecognition)
        return null
    }
}
