package textpattern.intro

import androidx.compose.ui.graphics.Color

/**
 * Only drawPolygon can change after construction.
 */
data class PolygonStyle(
    var drawPolygon: Boolean,
    val useFill: Boolean,
    val cornerRadius: Float,
    val strokeWidth: Float,
    val strokeColor: Color,
    val fillColor: Color,
    val shouldDrawShadows: Boolean
)
