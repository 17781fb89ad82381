/*
 * Visual settings for one polygon: stroke, fill, corner radius, shadows and whether it is drawn.
 */
package camera.intro

import androidx.compose.ui.graphics.Color

data class PolygonStyle(
    var drawPolygon: Boolean,
    val useFill: Boolean,
    val cornerRadius: Float,
    val strokeWidth: Float,
    val strokeColor: Color,
    val fillColor: Color,
    val shouldDrawShadows: Boolean,
)
