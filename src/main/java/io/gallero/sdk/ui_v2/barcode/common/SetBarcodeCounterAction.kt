package io.gallero.sdk.ui_v2.barcode.common

private class SetBarcodeCounterAction(
    private val model: FindAndPickUseCaseViewModel,
    private val dialog: FindAndPickUseCaseViewModel.FindAndPickDialog
) : (Int) -> Unit {

    /**
     * The dialog must be a FindAndPickDialogEditCount, or the cast throws ClassCastException.
     */
    override fun invoke(counter: Int) {
        model.onSetBarcodeCounter(
            uid = (dialog as FindAndPickUseCaseViewModel.FindAndPickDialogEditCount).data.uuid,
            counter = counter
        )
    }
}
