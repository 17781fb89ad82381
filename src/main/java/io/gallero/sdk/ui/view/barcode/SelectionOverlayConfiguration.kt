package io.gallero.sdk.ui.view.barcode

import androidx.annotation.ColorInt
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat

/**
 * The selection overlay of the classic barcode screens: whether found barcodes are drawn over the
 * camera for the user to pick (or picked by themselves), with the text shown and the colours.
 */
data class SelectionOverlayConfiguration(
    val overlayEnabled: Boolean,
    val automaticSelectionEnabled: Boolean,
    val textFormat: BarcodeOverlayTextFormat,
    @ColorInt val polygonColor: Int,
    @ColorInt val textColor: Int,
    @ColorInt val textContainerColor: Int,
    @ColorInt val highlightedPolygonColor: Int? = null,
    @ColorInt val highlightedTextColor: Int? = null,
    @ColorInt val highlightedTextContainerColor: Int? = null,
)
