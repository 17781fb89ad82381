package io.gallero.sdk.textpattern

import android.graphics.Rect

import io.gallero.textpattern.JniTextPatternScanner

/**
 * The text pattern scanner backed by the native engine.
 */
class DefaultTextPatternScanner : TextPatternScanner {

    private val jniTextPatternScanner = JniTextPatternScanner()

    /**
     * The native wrapper keeps no readable copy, so the last configuration set is kept here.
     */
    private var configuration = TextPatternScannerConfiguration.default()

    override fun setConfiguration(configuration: TextPatternScannerConfiguration) {
        this.configuration = configuration.clone()
        jniTextPatternScanner.setConfiguration(configuration)
    }

    override fun copyCurrentConfiguration(): TextPatternScannerConfiguration = configuration.clone()

    override fun cleanRecognitionQueue() {
        jniTextPatternScanner.cleanRecognitionQueue()
    }

    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect?): TextPatternScannerResult? =
        jniTextPatternScanner.scan(nv21, width, height, orientation, areaRect)
}
