package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.Composable
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialog
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogError
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogLoading
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import t0.b_2

/**
 * Renders the dialog for the current [SingleScanningStep] in single scanning mode.
 */
internal class SingleUseCaseDialogContent(
    private val mode: SingleScanningMode,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val model: SingleScanningUseCaseViewModel
) : @Composable b_2.(SingleScanningStep) -> Unit {
    @Composable
    override fun invoke(
        self: b_2,
        state: SingleScanningStep,
    ) {
        // Only the loading, result and mapping-failure steps show a dialog. Any other step renders
        // nothing.
        when (state) {
            is SingleScanningStep.LoadingData -> {
                // The mapping comes from mode, but the UI settings come from
                // configuration.useCase. That value must be a SingleScanningMode, or the cast
                // throws.
                BarcodeInfoDialogLoading(
                    barcodeInfoMapping = mode.barcodeInfoMapping,
                    uiConfiguration = configuration.useCase as SingleScanningMode,
                )
            }

            is SingleScanningStep.PresentingResult -> {
                // Discard and submit are bound as method references, so each tap goes straight to
                // the model.
                BarcodeInfoDialog(
                    uiConfiguration = configuration.useCase as SingleScanningMode,
                    data = state.data,
                    onDiscardResultClick = model::onDiscardResultClick,
                    onSubmitResultClick = model::onSubmitResultClick,
                )
            }

            is SingleScanningStep.MappingFailure -> {
                // Cancel and retry both go to the model. This class keeps no state between steps.
                BarcodeInfoDialogError(
                    barcodeInfoMapping = mode.barcodeInfoMapping,
                    onCancelDialogClick = model::onCancelErrorDialogClick,
                    onRetryMappingClick = model::onRetryErrorDialogClicked
                )
            }

            else -> {
            }
        }
    }
}
