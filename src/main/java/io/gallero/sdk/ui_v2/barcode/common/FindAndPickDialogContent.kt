/*
 * Renders the dialog that matches the current find-and-pick dialog state, as a composable function
 * object that also takes an animated content scope. An edit-count state shows the item count
 * editor, and its cancel and update clicks go back to the view model, with updates keyed by the
 * item's uuid. Partial and confirmation states each show a message bar: OK submits and cancel
 * discards the confirmation. The None state draws nothing, so no dialog is shown.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import app.components.MessageBar
import app.ui.components.GalleroDialogHandler
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.FindAndPickDialog
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.FindAndPickDialogEditCount
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.FindAndPickDialogPartial
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.None
import io.gallero.sdk.ui_v2.barcode.components.UpdateItemCountDialog
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode

internal class FindAndPickDialogContent(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val model: FindAndPickUseCaseViewModel,
    private val mode: FindAndPickScanningMode,
) : @Composable (AnimatedContentScope, FindAndPickDialog) -> Unit {

    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        state: FindAndPickDialog,
    ) {
        when (state) {
            is FindAndPickDialogEditCount -> {
                // The cast requires configuration.useCase to be a FindAndPickScanningMode or it
                // throws ClassCastException; this branch reads its dialog config from there, not
                // from mode.
                UpdateItemCountDialog(
                    (configuration.useCase as FindAndPickScanningMode).manualCountEditDialog,
                    state.data,
                    onCancelClick = { model.onCancelBarcodeCounter() },
                    onUpdateClick = { count -> model.onSetBarcodeCounter(state.data.uuid, count) },
                )
            }

            is FindAndPickDialogPartial -> {
                // Uses the same callbacks as the confirmation branch; only the alert configuration
                // differs.
                MessageBar(dialog = GalleroDialogHandler(
                    config = mode.partialScannedAlertDialog,
                    okButtonClick = { model.onSubmitApproved() },
                    cancelButtonClick = { model.onConfirmationDiscarded() },
                ))
            }

            is FindAndPickDialogConfirmation -> {
                MessageBar(dialog = GalleroDialogHandler(
                    config = mode.confirmationAlertDialog,
                    okButtonClick = { model.onSubmitApproved() },
                    cancelButtonClick = { model.onConfirmationDiscarded() },
                ))
            }

            None -> {
                // no content
            }
        }
    }
}
