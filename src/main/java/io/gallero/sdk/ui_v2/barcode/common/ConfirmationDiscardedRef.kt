/*
 * No-argument callback that tells the find-and-pick view model a confirmation was discarded.
 */
package io.gallero.sdk.ui_v2.barcode.common

private class ConfirmationDiscardedRef(
    private val model: FindAndPickUseCaseViewModel,
) : () -> Unit {
    override fun invoke() {
        model.onConfirmationDiscarded()
    }
}
