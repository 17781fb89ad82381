/*
 * Callable that forwards a cancel click to the multiple-scanning model's error dialog.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class CancelErrorDialogAction(
    private val model: MultipleScanningUseCaseViewModel,
) : () -> Unit {

    override fun invoke() {
        model.onCancelErrorDialogClick()
    }
}
