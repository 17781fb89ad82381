package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat

/**
 * Overlay look of one detected barcode, keyed by its uuid. Null fields fall back to the
 * SelectionOverlayConfiguration values.
 */
@Keep
data class BarcodeItemOverlayViewConfig(
    val barcodeUuid: String,
    val text: String? = null,
    val polygonColor: String? = null,
    val strokeColor: String? = null,
    val highlightedPolygonColor: String? = null,
    val highlightedStrokeColor: String? = null,
    val textColor: String? = null,
    val highlightedTextColor: String? = null,
    val textContainerColor: String? = null,
    val highlightedTextContainerColor: String? = null,
    val textFormat: BarcodeOverlayTextFormat? = null
)
