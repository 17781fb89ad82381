/*
 * Chooses which dialog to show from the single-scanning step it receives: a loading dialog, a
 * result dialog, or an error dialog. Each dialog's buttons are bound straight to methods of the
 * single-scanning view model, so user choices go back to the model. Any other step shows nothing.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.Composable
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialog
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogError
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogLoading
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import androidx.compose.animation.AnimatedContentScope as b_2

/**
 * Renders the dialog for the current [SingleScanningStep] in single scanning mode.
 */
internal class SingleUseCaseDialogContent(
    private val mode: SingleScanningMode,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val model: SingleScanningUseCaseViewModel
) : @Composable (b_2, SingleScanningStep) -> Unit {
    @Composable
    override fun invoke(
        self: b_2,
        state: SingleScanningStep,
    ) {
        // Steps that none of these branches match fall through to the empty else branch, which
        // shows no dialog.
        when (state) {
            is SingleScanningStep.LoadingData -> {
                // The screen configuration's use case is cast to SingleScanningMode here and in
                // the result branch. If the screen is set up with another use case, rendering
                // these steps throws.
                BarcodeInfoDialogLoading(
                    config = mode.barcodeInfoMapping,
                    useCase = configuration.useCase as SingleScanningMode,
                )
            }

            is SingleScanningStep.PresentingResult -> {
                // Close discards the presented result and submit accepts it. Both go to the model,
                // which decides the next step.
                BarcodeInfoDialog(
                    useCase = configuration.useCase as SingleScanningMode,
                    data = state.data,
                    closeClick = model::onDiscardResultClick,
                    submitClick = model::onSubmitResultClick,
                )
            }

            is SingleScanningStep.MappingFailure -> {
                // Offers discard and retry. Retry goes back to the model, which may move to
                // loading again.
                BarcodeInfoDialogError(
                    config = mode.barcodeInfoMapping,
                    discardClick = model::onCancelErrorDialogClick,
                    retryClick = model::onRetryErrorDialogClicked
                )
            }

            else -> {
            }
        }
    }
}
