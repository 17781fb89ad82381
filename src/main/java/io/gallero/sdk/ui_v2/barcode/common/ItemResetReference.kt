/*
 * Passes each string it receives to the find-and-pick model's onItemReset, as a callback.
 */
package io.gallero.sdk.ui_v2.barcode.common

private class ItemResetReference(
    private val receiver: FindAndPickUseCaseViewModel,
) : Function1<String, Unit> {
    override fun invoke(p0: String) {
        receiver.onItemReset(p0)
    }
}
