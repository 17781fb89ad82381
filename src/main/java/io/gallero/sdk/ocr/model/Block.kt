package io.gallero.sdk.ocr.model

import android.graphics.PointF

/**
 * A paragraph, with the lines inside it.
 */
data class Block(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
    val lines: List<Line>
) : OcrElement
