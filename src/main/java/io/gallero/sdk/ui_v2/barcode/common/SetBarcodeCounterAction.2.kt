package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData

/**
 * Binds the dialog's item uuid, so the chosen count updates that item.
 */
internal class SetBarcodeCounterAction(
    private val model: MultipleScanningUseCaseViewModel,
    private val data: ManualEditDialogData,
) : (Int) -> Unit {

    override fun invoke(count: Int) {
        model.onSetBarcodeCounter(data.uuid, count)
    }
}
