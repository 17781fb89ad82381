package io.gallero.sdk.mrz

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Reads the machine-readable zone of travel documents from camera frames and images.
 */
interface MrzScanner {

    fun setConfiguration(configuration: MrzScannerConfiguration)

    /**
     * Scans an NV21 camera frame, within areaRect when one is given; results accumulate over
     * consecutive frames as the configuration says.
     */
    fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect? = null): MrzScannerResult?

    fun scanFromBitmap(bitmap: Bitmap, sensorRotation: Int): MrzScannerResult?
}
