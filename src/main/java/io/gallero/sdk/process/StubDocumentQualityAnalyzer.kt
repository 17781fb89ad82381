/*
 * Implements the document quality analyzer with methods that ignore their input and each return
 * the same fixed result, so callers get an answer without any image being examined.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap

class StubDocumentQualityAnalyzer : DocumentQualityAnalyzer {

    override fun analyze(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): DocumentQualityAnalyzerResult {
        // Each call builds a new result from false, nulls and an empty list, and never reads the
        // image bytes, size or orientation.
        return DocumentQualityAnalyzerResult(false, null, null, emptyList(), null)
    }

    override fun analyzeOnBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): DocumentQualityAnalyzerResult {
        return DocumentQualityAnalyzerResult(false, null, null, emptyList(), null)
    }

    override fun analyzeOnBitmap(
        bitmap: Bitmap,
        orientation: Int
    ): DocumentQualityAnalyzerResult {
        return DocumentQualityAnalyzerResult(false, null, null, emptyList(), null)
    }

    override fun analyzeOnJpeg(
        jpeg: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): DocumentQualityAnalyzerResult {
        return DocumentQualityAnalyzerResult(false, null, null, emptyList(), null)
    }

    /**
     * The configuration is discarded, so it never changes what later analyze calls return.
     */
    override fun setConfiguration(configuration: DocumentQualityAnalyzerConfiguration) {
    }
}
