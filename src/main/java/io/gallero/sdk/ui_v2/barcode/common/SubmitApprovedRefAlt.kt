/*
 * No-argument callback that makes the same approval call on the find-and-pick view model as
 * SubmitApprovedRef.
 */
package io.gallero.sdk.ui_v2.barcode.common

private class SubmitApprovedRefAlt(
    private val model: FindAndPickUseCaseViewModel,
) : () -> Unit {
    override fun invoke() {
        model.onSubmitApproved()
    }
}
