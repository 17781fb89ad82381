package io.gallero.sdk.check

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Reads checks (the magnetic ink strip and, if configured, the check document) from camera frames
 * and still images. A null result means nothing could be scanned, e.g. without a valid licence.
 */
interface FennoNex {
    fun setConfiguration(configuration: FennoNexConfiguration)

    fun copyCurrentConfiguration(): FennoNexConfiguration

    /**
     * Scans an NV21 frame; with [returnImage] the engine also hands back the image it scanned.
     */
    fun scan(
        imageData: ByteArray,
        width: Int,
        height: Int,
        imageOrientation: Int,
        returnImage: Boolean
    ): CheckScanningResult?

    /**
     * Like [scan], limited to [area] of the frame.
     */
    fun scanInArea(
        imageData: ByteArray,
        width: Int,
        height: Int,
        imageOrientation: Int,
        area: Rect,
        returnImage: Boolean
    ): CheckScanningResult?

    fun scanFromBitmap(image: Bitmap, orientation: Int): CheckScanningResult?

    fun scanFromJpeg(jpeg: ByteArray, orientation: Int): CheckScanningResult?
}
