/*
 * Wraps the model's onClearClick as a plain () -> Unit callback.
 */
package io.gallero.sdk.ui_v2.barcode.common

private class ClearClickReference(
    private val receiver: MultipleScanningUseCaseViewModel,
) : Function0<Unit> {
    override fun invoke() {
        receiver.onClearClick()
    }
}
