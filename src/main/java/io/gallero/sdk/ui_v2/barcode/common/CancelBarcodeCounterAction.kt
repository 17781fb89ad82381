/*
 * Callable that forwards a cancel to the multiple-scanning model's barcode counter.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class CancelBarcodeCounterAction(
    private val model: MultipleScanningUseCaseViewModel,
) : () -> Unit {

    override fun invoke() {
        model.onCancelBarcodeCounter()
    }
}
