package io.gallero.sdk.ocr.model

import android.graphics.PointF

/**
 * A word, with the symbols inside it.
 */
data class Word(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
    val symbols: List<OcrElement>
) : OcrElement
