/*
 * Defines the contract between the text pattern camera view and its view model. The view receives
 * the view model, the permission view model, the orientation mode and the camera module, then
 * observes the state flows and reports clicks and scanned frames back.
 */
package io.gallero.sdk.ui.view.textpattern

import camera.CameraModule

import kotlinx.coroutines.flow.StateFlow

import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep

interface ITextPatternScannerCameraView {
    fun attachViewModel(viewModel: ViewModel)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    fun setCameraModule(cameraModule: CameraModule)

    interface ViewModel {
        // The step currently being scanned.
        val currentStep: StateFlow<TextPatternScannerStep>

        val scanner: TextPatternScanner

        val flash: StateFlow<Boolean>

        val cameraOpened: StateFlow<Boolean>

        val stopNewFrames: StateFlow<Boolean>

        fun onCancelClicked()

        fun onFlashClicked()

        // Called with the result of a processed camera frame.
        fun textScanned(result: FrameResult)
    }
}
