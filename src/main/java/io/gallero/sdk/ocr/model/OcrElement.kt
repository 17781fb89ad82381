package io.gallero.sdk.ocr.model

import android.graphics.PointF

/**
 * A recognized piece of text: its text, its confidence and its region (roi), a polygon in
 * coordinates normalised to the image size.
 */
interface OcrElement {
    val text: String
    val confidence: Double
    val roi: List<PointF>
}
