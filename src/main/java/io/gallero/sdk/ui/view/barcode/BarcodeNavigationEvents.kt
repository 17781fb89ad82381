package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui.utils.Event

/**
 * The barcode camera's own navigation: a result that ends the scan, barcodes picked (by the user in
 * the selection overlay or by themselves), and the scan timing out.
 */
sealed class BarcodeNavigationEvents : Event {
    data class BarcodeScanned(val result: BarcodeScannerResult) : BarcodeNavigationEvents()
    data class BarcodesSelected(val selected: List<BarcodeItem>, val automaticSelection: Boolean) : BarcodeNavigationEvents()
    object SnappingTimeOut : BarcodeNavigationEvents()
}
