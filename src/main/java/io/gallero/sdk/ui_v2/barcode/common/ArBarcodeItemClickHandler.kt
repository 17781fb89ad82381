/*
 * One-argument click callback that passes whichever barcode item it gets to the view model's AR
 * item click handler.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem

private class ArBarcodeItemClickHandler(
    private val model: BaseBarcodeViewModel,
) : (BarcodeItem) -> Unit {
    override fun invoke(item: BarcodeItem) {
        model.onArBarcodeItemClick(item)
    }
}
