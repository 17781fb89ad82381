package io.gallero.sdk.document

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Detects documents on camera frames (NV21), in the whole frame or in an area of it, and on
 * bitmaps, image files and JPEG data.
 */
interface DocumentScanner {
    fun setConfiguration(configuration: DocumentScannerConfiguration)

    fun copyCurrentConfiguration(): DocumentScannerConfiguration

    fun setParameters(scanningParameters: DocumentScannerParameters)

    /**
     * Forgets the polygons of earlier frames, so the next detection starts afresh.
     */
    fun resetPolygonHistory()

    fun scan(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int): DocumentDetectionResult?

    fun scanInArea(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int, areaRect: Rect): DocumentDetectionResult?

    fun scanFromBitmap(bitmap: Bitmap): DocumentDetectionResult?

    fun scanFromFile(filePath: String): DocumentDetectionResult?

    fun scanFromJpeg(data: ByteArray): DocumentDetectionResult?
}
