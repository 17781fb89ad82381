/*
 * Binds one barcode item to the find-and-pick view model, so that invoking it sends that item's
 * click.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem

private class FindAndPickItemClickC(
    private val model: FindAndPickUseCaseViewModel,
    private val item: BarcodeItem,
) : () -> Unit {
    override fun invoke() {
        model.onArBarcodeItemClick(item)
    }
}
