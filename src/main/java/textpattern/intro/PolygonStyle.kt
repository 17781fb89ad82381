package textpattern.intro

import androidx.compose.ui.graphics.Color

/**
 * Only polygonEnabled can change after construction.
 */
data class PolygonStyle(
    var polygonEnabled: Boolean,
    val fillEnabled: Boolean,
    val cornerRadius: Float,
    val strokeWidth: Float,
    val strokeColor: Color,
    val fillColor: Color,
    val shouldDrawShadows: Boolean
)
