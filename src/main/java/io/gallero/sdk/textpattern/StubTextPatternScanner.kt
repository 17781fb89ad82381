/*
 * Implements TextPatternScanner as a no-op that keeps no settings and never scans.
 */
package io.gallero.sdk.textpattern

import android.graphics.Rect

class StubTextPatternScanner : TextPatternScanner {
    override fun setConfiguration(configuration: TextPatternScannerConfiguration) {
    }

    override fun copyCurrentConfiguration(): TextPatternScannerConfiguration {
        // A new default is built on each call, so earlier setConfiguration calls never show here.
        return TextPatternScannerConfiguration.default()
    }

    override fun cleanRecognitionQueue() {
    }

    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect?): TextPatternScannerResult? {
        return null
    }
}
