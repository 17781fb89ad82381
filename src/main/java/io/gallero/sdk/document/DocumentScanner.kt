package io.gallero.sdk.document

import android.graphics.Rect

/**
 * Detects documents on camera frames (NV21), in the whole frame or in an area of it.
 */
interface DocumentScanner {
    fun scan(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int): DocumentDetectionResult?

    fun scanInArea(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int, areaRect: Rect): DocumentDetectionResult?
}
