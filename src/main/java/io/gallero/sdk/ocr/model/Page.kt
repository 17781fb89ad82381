package io.gallero.sdk.ocr.model

import android.graphics.PointF

/**
 * A recognized page: its whole text, its confidence, its region on the image and its paragraphs.
 */
data class Page(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
    val blocks: List<Block>
) : OcrElement
