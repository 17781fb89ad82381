/*
 * Appearance delegate that hands back the default polygon style and text view style unchanged for
 * every barcode item, so no per-item styling is applied.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.BarcodeItem

private class PassThroughBarcodeAppearanceDelegate : BarcodePolygonsView.BarcodeAppearanceDelegate {

    override fun getPolygonStyle(
        defaultStyle: BarcodePolygonsView.BarcodePolygonStyle,
        barcodeItem: BarcodeItem
    ): BarcodePolygonsView.BarcodePolygonStyle = defaultStyle

    override fun getTextViewStyle(
        defaultStyle: BarcodePolygonsView.BarcodeTextViewStyle,
        barcodeItem: BarcodeItem
    ): BarcodePolygonsView.BarcodeTextViewStyle = defaultStyle

}
