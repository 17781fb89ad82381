/*
 * Turns four corner points into an axis-aligned box anchored at the first point.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import android.graphics.PointF
import androidx.annotation.Keep

@Keep
data class SBDWrapperOcrBoundingBox(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
) {
    companion object {
        /**
         * Takes the larger of the two horizontal and the two vertical edge spans. For example,
         * corners (10,20), (50,22), (52,60), (8,58) give width max(40,44)=44 and height
         * max(38,38)=38.
         */
        internal fun fromRoi(roi: List<PointF>): SBDWrapperOcrBoundingBox {
            return SBDWrapperOcrBoundingBox(
                x = roi[0].x,
                y = roi[0].y,
                width = (roi[1].x - roi[0].x).coerceAtLeast(roi[2].x - roi[3].x),
                height = (roi[2].y - roi[1].y).coerceAtLeast(roi[3].y - roi[0].y)
            )
        }
    }
}
