package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.runtime.Composable
import density.DensityCompat
import app.flow.CameraFlowHolder
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration

/**
 * Picks the AR overlay by view model type. Single and multiple scanning share the default view,
 * find-and-pick has its own, and any other model shows no overlay.
 */
@Suppress("FunctionName")
class ArContentLambda(
    private val model: BaseBarcodeViewModel,
    private val primaryFlow: CameraFlowHolder,
    private val secondaryFlow: CameraFlowHolder,
    private val configuration: BarcodeScannerScreenConfiguration,
    private val density: DensityCompat,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        renderArView()
    }

    @Composable
    private fun renderArView() {
        if (model is SingleScanningUseCaseViewModel || model is MultipleScanningUseCaseViewModel) {
            DefaultArView(
                primaryFlow = primaryFlow,
                secondaryFlow = secondaryFlow,
                model = model,
                configuration = configuration,
                density = density
            )
        } else if (model is FindAndPickUseCaseViewModel) {
            FindAndPickArView(
                primaryFlow = primaryFlow,
                secondaryFlow = secondaryFlow,
                model = model,
                configuration = configuration,
                density = density
            )
        }
    }
}
