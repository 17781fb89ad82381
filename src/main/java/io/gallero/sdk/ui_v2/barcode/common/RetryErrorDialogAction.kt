/*
 * Callable that forwards a retry click to the multiple-scanning model's error dialog.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class RetryErrorDialogAction(
    private val model: MultipleScanningUseCaseViewModel,
) : () -> Unit {

    override fun invoke() {
        model.onRetryErrorDialogClicked()
    }
}
