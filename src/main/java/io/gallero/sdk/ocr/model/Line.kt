package io.gallero.sdk.ocr.model

import android.graphics.PointF

/**
 * A text line, with the words inside it.
 */
data class Line(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
    val words: List<Word>
) : OcrElement
