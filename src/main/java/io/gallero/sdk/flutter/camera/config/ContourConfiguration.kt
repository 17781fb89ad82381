package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

/**
 * Look of the live document contour. Colours are hex strings, widths and radius are in dp; a null
 * field leaves the polygon view's value as it is.
 */
@Keep
data class ContourConfiguration(
    val autoSnapProgressEnabled: Boolean? = null,
    val fillColor: String? = null,
    val fillOkColor: String? = null,
    val strokeColor: String? = null,
    val strokeOkColor: String? = null,
    val autoSnapProgressStrokeColor: String? = null,
    val cornerRadius: Float? = null,
    val strokeWidth: Float? = null,
    val autoSnapProgressStrokeWidth: Float? = null,
    val showPolygonInManualMode: Boolean? = null
)
