package io.gallero.sdk.ui.camera

import androidx.lifecycle.LifecycleOwner
import camera.CameraModule
import camera.CameraOpenCallback
import camera.CameraPreviewMode
import camera.CameraStateCallback
import camera.CaptureCallback
import camera.PictureCallback
import camera.CameraTakePictureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.ZoomRange

/**
 * Getters and setters are written out as functions, so Java and Kotlin implementers share one
 * shape. Only the capture callback, the lifecycle owner and the pinch-to-zoom listener may be null.
 */
interface IGalleroCameraView {
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback)
    fun addCameraStateCallback(cameraStateCallback: CameraStateCallback)
    fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback)
    fun addPictureCallback(pictureCallback: PictureCallback)
    fun removePictureCallback(pictureCallback: PictureCallback)
    fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback)
    fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback)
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
    fun getSupportedZoomRange(): ZoomRange
    fun setSupportedZoomRange(zoomRange: ZoomRange)
    fun getLifecycleOwner(): LifecycleOwner?
    fun setLifecycleOwner(value: LifecycleOwner?)
    /**
     * This type is nested in GalleroCameraXView, so every implementation uses that callback type.
     */
    fun getPinchToZoomListener(): GalleroCameraXView.PinchToZoomCallback?
    fun setPinchToZoomListener(value: GalleroCameraXView.PinchToZoomCallback?)
    fun getDelayAfterFocusCompleteMs(): Long
    fun setDelayAfterFocusCompleteMs(delayMs: Long)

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
    fun isFlashEnabled(): Boolean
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
