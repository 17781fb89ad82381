/*
 * String delegate that returns the barcode string unchanged, whatever the item.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.BarcodeItem

private class IdentityBarcodeStringDelegate : BarcodePolygonsView.BarcodeStringDelegate {

    override fun overrideString(string: String, barcodeItem: BarcodeItem): String = string
}
