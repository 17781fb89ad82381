package io.gallero.sdk.mrz

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.mrz.JniMrzScanner

/**
 * The scanner over the native engine, starting with the default configuration.
 */
class DefaultMrzScanner : MrzScanner {

    /**
     * Replaced as a whole by setConfiguration; every method locks on this instance.
     */
    private var scanner = JniMrzScanner(MrzScannerConfiguration())

    @Synchronized
    override fun setConfiguration(configuration: MrzScannerConfiguration) {
        scanner = JniMrzScanner(configuration)
    }

    @Synchronized
    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect?): MrzScannerResult =
        scanner.scan(nv21, width, height, orientation, areaRect)

    @Synchronized
    override fun scanFromBitmap(bitmap: Bitmap, sensorRotation: Int): MrzScannerResult =
        scanner.scanFromBitmap(bitmap, sensorRotation)
}
