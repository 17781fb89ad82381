package io.gallero.sdk.textpattern

import android.graphics.Rect

/**
 * Reads text lines matching the configured content validator from camera frames. Recognition
 * accumulates over frames until [cleanRecognitionQueue]. A null result means nothing was scanned.
 */
interface TextPatternScanner {
    fun setConfiguration(configuration: TextPatternScannerConfiguration)

    fun copyCurrentConfiguration(): TextPatternScannerConfiguration

    fun cleanRecognitionQueue()

    fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect?): TextPatternScannerResult?
}
