package io.gallero.sdk.process

import android.graphics.Bitmap

/**
 * Rates the quality of the document on an image given as NV21 or BGR buffer, bitmap or JPEG data.
 * A null result means the image could not be analysed.
 */
interface DocumentQualityAnalyzer {
    fun analyze(nv21: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityAnalyzerResult?

    fun analyzeOnBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityAnalyzerResult?

    fun analyzeOnBitmap(bitmap: Bitmap, orientation: Int): DocumentQualityAnalyzerResult?

    fun analyzeOnJpeg(jpeg: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityAnalyzerResult?

    fun setConfiguration(configuration: DocumentQualityAnalyzerConfiguration)
}
