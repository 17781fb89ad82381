/*
 * Mutable styling for the barcode selection overlay; it is disabled by default, and its colors are
 * kept as hex strings.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat

@Keep
data class SelectionOverlayConfiguration(
    var overlayEnabled: Boolean = false,
    var textFormat: BarcodeOverlayTextFormat = BarcodeOverlayTextFormat.CODE_AND_TYPE,
    var loadingText: String? = null,
    var polygonColor: String = "#00CFA633", // 0x00CFA633
    var strokeColor: String = "#00CFA6CC", // 0x00CFA6CC
    var highlightedPolygonColor: String = "#C81A3C33", //0xC81A3C33
    var highlightedStrokeColor : String = "#C81A3CCC", // 0xC81A3CCC
    var textContainerColor: String = "#00CFA6CC", // 0x00CFA6CC
    var textColor: String = "#000000", // 0x000000
    var highlightedTextColor: String = "#FFFFFF", // 0xFFFFFF
    var highlightedTextContainerColor : String = "#C81A3CCC", // 0xC81A3CCC
)
