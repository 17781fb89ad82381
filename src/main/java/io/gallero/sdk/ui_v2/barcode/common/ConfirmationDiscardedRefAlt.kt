/*
 * No-argument callback that makes the same discard call on the find-and-pick view model as
 * ConfirmationDiscardedRef.
 */
package io.gallero.sdk.ui_v2.barcode.common

private class ConfirmationDiscardedRefAlt(
    private val model: FindAndPickUseCaseViewModel,
) : () -> Unit {
    override fun invoke() {
        model.onConfirmationDiscarded()
    }
}
