package io.gallero.sdk.ui.camera

import androidx.lifecycle.LifecycleOwner
import camera.CameraModule
import camera.CameraOpenCallback
import camera.CameraPreviewMode
import camera.CameraStateCallback
import camera.CaptureCallback
import camera.PictureCallback
import camera.TakePictureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.ZoomRange

/**
 * Several setters take nullable parameters, so null is accepted. removePictureCallback and
 * removeTakePictureCallback accept null, while the state-callback and frame-handler counterparts
 * do not.
 */
interface IGalleroCameraView {
    fun setCameraModule(cameraModule: CameraModule?)
    fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback?)
    fun addCameraStateCallback(cameraStateCallback: CameraStateCallback)
    fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback)
    fun addPictureCallback(pictureCallback: PictureCallback?)
    fun removePictureCallback(pictureCallback: PictureCallback?)
    fun addTakePictureCallback(cameraTakePictureCallback: TakePictureCallback)
    fun removeTakePictureCallback(cameraTakePictureCallback: TakePictureCallback?)
    fun setCaptureCallback(captureCallback: CaptureCallback?)
    fun addFrameHandler(frameHandler: FrameHandler)
    fun removeFrameHandler(frameHandler: FrameHandler)
    /**
     * Finds an attached frame handler by its class. The nullable result covers the case where none
     * of that class is attached.
     */
    fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T?
    fun setPreviewMode(mode: CameraPreviewMode)
    fun setAnalyzerFpsLimit(fps: Float)
    fun useFlash(useFlash: Boolean)
    fun usePinchToZoom(usePinchToZoom: Boolean)
    fun setPhysicalZoom(zoomLevel: Float)
    var supportedZoomRange: ZoomRange
    var lifecycleOwner: LifecycleOwner
    /**
     * This type is nested in GalleroCameraXView, so every implementation uses that callback type.
     */
    var pinchToZoomListener: GalleroCameraXView.PinchToZoomCallback?
    var delayAfterFocusCompleteMs: Long

    /**
     * Sets the range in which user zoom is limited.
     */
    fun setPhysicalZoomRange(zoomRange: ZoomRange)
    fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean)
    fun takePicture(acquireFocus: Boolean)
    /**
     * The two-argument form also passes whether the capture was triggered automatically.
     */
    fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean)
    fun setSnappingAutoAdjustment(enabled: Boolean)
    fun setShutterSound(enabled: Boolean)
    fun setForceMaxSnappingQuality(enabled: Boolean)
    fun setForceMaxSnappingSize(enabled: Boolean)
    fun setSquareFrameSizeEnabled(enabled: Boolean)

    /**
     * Enables or disables the snap animation.
     *
     * @param enabled If true, then the snap animation is enabled.
     */
    fun isSnapAnimationEnabled(enabled: Boolean)
    fun startPreview()
    fun stopPreview()
    fun restartPreview()
    val isFlashEnabled: Boolean
    fun autoFocus()
    fun continuousFocus()
    fun lockMinFocusDistance(lock: Boolean)

    /**
     * Locks the interface orientation to the landscape mode.
     *
     * @param lockPicture If true, then the captured pictures will also be oriented to landscape.
     */
    fun lockToLandscape(lockPicture: Boolean)

    /**
     * Locks the interface orientation to the portrait mode.
     *
     * @param lockPicture If true, then the captured pictures will also be oriented to portrait.
     */
    fun lockToPortrait(lockPicture: Boolean)
    fun unlockOrientation()
}
