package vin.wordbox.overlay

import android.graphics.PointF
import androidx.compose.ui.graphics.Color

/** How the word-box overlay draws its boxes; the screen maps the default state to its own. */
data class OverlayState(
    val isVisible: Boolean,
    val fill: Boolean,
    val radius: Float,
    val strokeWidth: Float,
    val strokeColor: Color,
    val fillColor: Color,
    val animated: Boolean,
    val shadowColor: Color? = null,
)

/** The word boxes being drawn: their polygons on the frame, their points on the view, and the style. */
class PolygonState(var overlayState: OverlayState) {
    var isVisible: Boolean = false

    var polygons: List<List<PointF>> = emptyList()

    var points: List<FloatArray> = emptyList()

    fun clear() {
        polygons = emptyList()
        points = emptyList()
    }
}
