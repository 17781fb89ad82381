/*
 * Passes each string it receives to the multiple-scanning model's onItemDelete, as a callback.
 */
package io.gallero.sdk.ui_v2.barcode.common

private class ItemDeleteReference(
    private val receiver: MultipleScanningUseCaseViewModel,
) : Function1<String, Unit> {
    override fun invoke(p0: String) {
        receiver.onItemDelete(p0)
    }
}
