/*
 * Packs one barcode item with a view model into a no-argument callback that reports a click on
 * that item.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem

private class ArBarcodeItemClickAction(
    private val model: BaseBarcodeViewModel,
    private val item: BarcodeItem,
) : () -> Unit {
    override fun invoke() {
        model.onArBarcodeItemClick(item)
    }
}
