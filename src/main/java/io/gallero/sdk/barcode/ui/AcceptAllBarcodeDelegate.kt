/*
 * Barcode acceptance delegate that accepts every barcode item unconditionally.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.BarcodeItem

private class AcceptAllBarcodeDelegate : BarcodePolygonsStaticView.BarcodeAcceptanceDelegate {

    override fun shouldAccept(barcodeItem: BarcodeItem): Boolean = true
}
