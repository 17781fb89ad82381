package io.gallero.sdk.process

import android.graphics.Bitmap

/**
 * The analyzer over the native engine. A JPEG carries its own size, so width and height are not
 * passed on for it.
 */
class DefaultDocumentQualityAnalyzer : DocumentQualityAnalyzer {

    private val analyzer = JniDocumentQualityAnalyzer()

    override fun analyze(nv21: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityAnalyzerResult? =
        analyzer.analyze(nv21, width, height, orientation)

    override fun analyzeOnBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityAnalyzerResult? =
        analyzer.analyzeOnBgr(bgr, width, height, orientation)

    override fun analyzeOnBitmap(bitmap: Bitmap, orientation: Int): DocumentQualityAnalyzerResult? =
        analyzer.analyzeOnBitmap(bitmap, orientation)

    override fun analyzeOnJpeg(jpeg: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityAnalyzerResult? =
        analyzer.analyzeOnJpeg(jpeg, orientation)

    override fun setConfiguration(configuration: DocumentQualityAnalyzerConfiguration) {
        analyzer.config = configuration
    }
}
