/*
 * Declares the contract between the check-scanning view and its view model. The view is given its
 * camera module, orientation mode and permission view model. The view model exposes StateFlow
 * state for the view to observe and takes the view's events, such as snapped images, scanned
 * frames and button clicks.
 */
package io.gallero.sdk.ui.view.check

import camera.CameraModule

import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.check.entity.RootDocumentType
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import kotlinx.coroutines.flow.StateFlow as L_2

interface IFennoNexView {
    fun attachViewModel(viewModel: ViewModel)
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    /**
     * Each flow always holds a current value, so a newly attached view can read the present state
     * at once.
     */
    interface ViewModel {
        val cameraOpened: L_2<Boolean>
        val shouldProcessFrames: L_2<Boolean>
        val captureHighResolutionImage: L_2<Boolean>
        val flash: L_2<Boolean>
        val pictureProcessing: L_2<Boolean>
        val hint: L_2<String>

        fun getFennoNex(): FennoNex
        fun onCheckSnapped(image: ByteArray, captureInfo: CaptureInfo)
        fun onCheckScanned(result: FrameResult)
        fun setAcceptedCheckStandards(acceptedCheckStandards: List<RootDocumentType>)
        fun onSnapping()
        fun onCancelClicked()
        fun onFlashClicked()

    }
}
