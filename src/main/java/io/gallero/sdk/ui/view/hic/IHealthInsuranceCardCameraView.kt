package io.gallero.sdk.ui.view.hic

import camera.CameraModule
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Contract between the health insurance card screen's camera view and its view model.
 */
interface IHealthInsuranceCardCameraView {
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    interface ViewModel {
        val cameraOpened: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        /** True while no further frames are to be scanned. */
        val stopNewFrames: Flow<Boolean>
        val scanner: HealthInsuranceCardScanner

        fun healthInsuranceCardScanned(result: FrameResult)
        fun onFlashClicked()
        fun onCancelClicked()
    }
}
