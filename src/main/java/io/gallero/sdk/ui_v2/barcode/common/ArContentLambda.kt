/*
 * A composable function object that picks the AR overlay from the runtime type of the view model.
 * Single-scanning and multiple-scanning models get DefaultArView, and find-and-pick models get
 * FindAndPickArView. Both receive the same two flows, the configuration and the density.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Density
import io.gallero.sdk.barcode.BarcodeScannerResult
import kotlinx.coroutines.flow.Flow
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration

@Suppress("FunctionName")
class ArContentLambda(
    private val model: BaseBarcodeViewModel,
    private val primaryFlow: Flow<BarcodeScannerResult?>,
    private val secondaryFlow: Flow<BarcodesFrame>,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val density: Density,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        renderArView()
    }

    @Composable
    private fun renderArView() {
        // A model that is none of the three checked types falls through both branches, so no AR
        // content is emitted.
        if (model is SingleScanningUseCaseViewModel || model is MultipleScanningUseCaseViewModel) {
            DefaultArView(
                barcodesFlow = primaryFlow,
                frameFlow = secondaryFlow,
                viewModel = model,
                configuration = configuration,
                density = density
            )
        } else if (model is FindAndPickUseCaseViewModel) {
            FindAndPickArView(
                barcodesFlow = primaryFlow,
                frameFlow = secondaryFlow,
                viewModel = model,
                configuration = configuration,
                density = density
            )
        }
    }
}
