/*
 * No-argument callback that tells the find-and-pick view model a submission was approved.
 */
package io.gallero.sdk.ui_v2.barcode.common

private class SubmitApprovedRef(
    private val model: FindAndPickUseCaseViewModel,
) : () -> Unit {
    override fun invoke() {
        model.onSubmitApproved()
    }
}
