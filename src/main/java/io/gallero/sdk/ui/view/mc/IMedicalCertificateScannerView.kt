package io.gallero.sdk.ui.view.mc

import camera.CameraModule
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.mc.MedicalCertificateScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

/**
 * Contract between the medical certificate screen's camera view and its view model.
 */
interface IMedicalCertificateScannerView {
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    interface ViewModel {
        val cameraOpened: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val hint: StateFlow<String>
        val shouldProcessFrames: StateFlow<Boolean>
        val pictureProcessing: StateFlow<Boolean>
        val scanner: MedicalCertificateScanner

        /** A frame's result: a licence failure ends the screen. */
        fun onResult(result: FrameResult)
        fun medicalCertificateSnapped(image: ByteArray, captureInfo: CaptureInfo)
        fun onCancelClicked()
        fun onFlashClicked()
    }
}
