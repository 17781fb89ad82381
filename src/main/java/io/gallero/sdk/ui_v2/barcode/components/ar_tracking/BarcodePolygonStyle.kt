package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.graphics.Color

/**
 * How the AR overlay draws one barcode's polygon: the highlighted values apply while the barcode
 * is highlighted, the others otherwise. Radii and widths are in pixels.
 */
data class BarcodePolygonStyle(
    val drawPolygon: Boolean,
    val useFill: Boolean,
    val useFillHighlighted: Boolean,
    val cornerHighlightedRadius: Float,
    val strokeHighlightedWidth: Float,
    val cornerRadius: Float,
    val strokeWidth: Float,
    val strokeColor: Color,
    val strokeHighlightedColor: Color,
    val fillColor: Color,
    val fillHighlightedColor: Color,
    val shouldDrawShadows: Boolean
)
