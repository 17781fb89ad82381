/*
 * No-argument callback that asks the find-and-pick view model to cancel its barcode counter.
 */
package io.gallero.sdk.ui_v2.barcode.common

private class CancelBarcodeCounterRef(
    private val model: FindAndPickUseCaseViewModel,
) : () -> Unit {
    override fun invoke() {
        model.onCancelBarcodeCounter()
    }
}
