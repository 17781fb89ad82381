/*
 * Defines the contract between the camera view and its state. The view gets the camera module,
 * orientation and preview mode through setters, then a permission view model and a ViewModel to
 * observe. ViewModel exposes read-only StateFlows for the view to render, plus callbacks for
 * clicks, detection updates, licence failure and snapped pictures. DocumentScannerCameraViewModel
 * backs these read-only types with mutable flows.
 */
package io.gallero.sdk.ui.view.camera

import camera.CameraModule
import camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The document scanner's camera screen and the state it shows.
 */
interface ICameraView {
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun attachViewModel(viewModel: ViewModel)

    interface ViewModel {
        val scanner: DocumentScanner
        val cameraOpened: StateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val multiPage: StateFlow<Boolean>
        val autoSnapping: StateFlow<Boolean>
        val forceUserGuidance: StateFlow<Boolean>
        val pictureProcessing: StateFlow<Boolean>
        val detectionStatus: StateFlow<DocumentDetectionStatus?>
        val requiredAspectRatio: StateFlow<List<AspectRatio>>
        val snappedPagesCount: StateFlow<Int>
        val autosnapSensitivity: StateFlow<Float?>
        val ignoreOrientationMistmatch: StateFlow<Boolean>
        val shutterSoundEnabled: StateFlow<Boolean>
        // A plain Flow rather than a StateFlow: each snap is a one-off event, not a value to hold.
        val snapEvent: Flow<Unit>
        val shutterButtonHidden: Boolean

        fun onAutoSnappingClicked()
        fun onCancelClicked()
        fun onSavePagesClicked()
        fun onMultiPageClicked()
        fun onFlashClicked()
        fun updateScanningStatus(status: DocumentDetectionStatus)
        fun onLicenseInvalid()
        fun onCameraOpened()
        // Receives the picture bytes together with the camera's CaptureInfo.
        fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo)
    }
}
