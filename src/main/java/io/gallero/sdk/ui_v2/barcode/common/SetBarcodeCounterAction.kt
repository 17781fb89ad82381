/*
 * Fixes a barcode uuid at construction, then sends each count it receives with that uuid to a view
 * model's counter setter.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData

internal class SetBarcodeCounterAction(
    private val uuid: String,
    private val setCounter: (String, Int) -> Unit,
) : (Int) -> Unit {

    constructor(model: MultipleScanningUseCaseViewModel, data: ManualEditDialogData) :
        this(data.uuid, model::onSetBarcodeCounter)

    /**
     * The dialog must be a FindAndPickDialogEditCount, or the cast throws ClassCastException
     * during construction.
     */
    constructor(model: FindAndPickUseCaseViewModel, dialog: FindAndPickUseCaseViewModel.FindAndPickDialog) :
        this((dialog as FindAndPickUseCaseViewModel.FindAndPickDialogEditCount).data.uuid, model::onSetBarcodeCounter)

    override fun invoke(count: Int) {
        setCounter(uuid, count)
    }
}
