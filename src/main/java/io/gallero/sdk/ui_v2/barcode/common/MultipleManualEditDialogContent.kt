/*
 * Shows the manual count edit dialog for the multiple-scanning use case only while edit data is
 * present, and a null value renders nothing. Cancel and update clicks reach the view model through
 * action objects, and the update action is built with the same data the dialog displays.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.components.UpdateItemCountDialog
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode

internal class MultipleManualEditDialogContent(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val model: MultipleScanningUseCaseViewModel,
) : @Composable (AnimatedContentScope, ManualEditDialogData?) -> Unit {

    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        data: ManualEditDialogData?,
    ) {
        if (data != null) {
            // Throws ClassCastException unless configuration.useCase is a MultipleScanningMode.
            UpdateItemCountDialog(
                dialog = (configuration.useCase as MultipleScanningMode).manualCountEditDialog,
                data = data,
                onCancelClick = CancelBarcodeCounterAction(model),
                onUpdateClick = SetBarcodeCounterAction(model, data),
            )
        }
    }
}
