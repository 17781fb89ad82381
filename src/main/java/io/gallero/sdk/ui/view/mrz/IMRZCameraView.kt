package io.gallero.sdk.ui.view.mrz

import camera.CameraModule
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow as L_2

/**
 * The activity calls attachViewModel after applying the configuration, then calls
 * attachPermissionViewModel.
 */
interface IMRZCameraView {

    /**
    *set CameraModule
     * @param cameraModule Gallero `CameraModule` instance.
    */
    fun setCameraModule(cameraModule: CameraModule)

    /**
     * Attach ViewModel to MRZCameraViewInteraface to construct MRZ View
     * @param viewModel [ViewModel]
     */
    fun attachViewModel(viewModel: ViewModel)

    /**
     * Set Camera Orientation
     * @param cameraOrientationMode Gallero [CameraOrientationMode]
     */
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)



    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    /**
     * The activity sets cameraOpened from the camera permission state, so cameraOpened is false
     * while the permission is denied.
     */
    interface ViewModel{
        /**
         * When onCancelClick received from Implemented view send CancelClick Action to viewModel
         */
        fun onCancelClicked()

        /**
        When Flash Button clicked
        See [ViewModel.flash]
         */
        fun onFlashClicked()

        /**
         * State of Cam Active.
         */
        val cameraOpened : L_2<Boolean>

        /**
         * State of Flash Button. If flash enabled returns true
         */
        val flash: L_2<Boolean>

        /**
         * When MRZ Code scanned and validated Frame Result sended to mrzCodeScanned
         * @param result [FrameResult] possible null
         */
        fun mrzCodeScanned(result: FrameResult?)

        /**
         * If that is true that means closed
         */
        val stopNewFrames: L_2<Boolean>

        // This is the MRZ scanner exposed through the view model, alongside the camera state.
        val scanner: MrzScanner


    }
}
