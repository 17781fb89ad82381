/*
 * Implements the camera interface by forwarding each call to the view held in galleroCameraView.
 * It also maps the host's pause, resume and window detach onto the custom lifecycle owner. Most
 * forwarding methods first call requireCameraView, so using them before a view is assigned throws
 * IllegalStateException instead of being dropped. getAttachedFrameHandler and both focus-delay
 * methods skip that check and fall back to null, 0 or no action. The two lifecycle-owner fields
 * are not used for forwarding. A subclass reads them when it builds a view, and onPause, onResume
 * and onCloseCamera act on the custom owner.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import camera.CameraModule
import camera.CameraOpenCallback
import camera.CameraPreviewMode
import camera.CameraStateCallback
import camera.CameraTakePictureCallback
import camera.CaptureCallback
import camera.PictureCallback

import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.ZoomRange

/**
 * Base for camera containers that forward IGalleroCameraView calls. A subclass must assign
 * galleroCameraView before any forwarding call that checks for it.
 */
abstract class GalleroCameraWrapper(
    context: Context,
    val attrs: AttributeSet,
) : FrameLayout(context, attrs), IGalleroCameraView {

    /**
     * This is the guard for the forwarding methods and throws when no view is set. After it
     * passes, the safe calls below see null only if the field is cleared in between.
     */
    fun requireCameraView() {
        if (galleroCameraView == null) {
            throw IllegalStateException("CameraView is not set")
        }
    }

    /**
     * This field is public and can be reassigned. Whatever it holds receives every forwarded call,
     * and the subclass sets it each time it builds a camera view.
     */
    var galleroCameraView: IGalleroCameraView? = null
    /**
     * It is created with the wrapper, so it already exists when a subclass init block runs. Once
     * set to null, onPause, onResume and onCloseCamera do nothing past their check.
     */
    var customCameraLifecycleOwner: CustomCameraLifecycleOwner? = CustomCameraLifecycleOwner()
    /**
     * Null until a caller supplies an owner. The container prefers it over the custom owner when
     * it configures CameraX and mock views.
     */
    var externalLifecycleOwner: LifecycleOwner? = null

    /**
     * Callbacks and handlers are registered only on the current view. This class does not move
     * them when galleroCameraView is replaced.
     */
    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        requireCameraView()
        galleroCameraView?.addCameraStateCallback(cameraStateCallback)
    }

    override fun addFrameHandler(frameHandler: FrameHandler) {
        requireCameraView()
        galleroCameraView?.addFrameHandler(frameHandler)
    }

    override fun addPictureCallback(pictureCallback: PictureCallback) {
        requireCameraView()
        galleroCameraView?.addPictureCallback(pictureCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        requireCameraView()
        galleroCameraView?.addTakePictureCallback(cameraTakePictureCallback)
    }

    override fun autoFocus() {
        requireCameraView()
        galleroCameraView?.autoFocus()
    }

    override fun continuousFocus() {
        requireCameraView()
        galleroCameraView?.continuousFocus()
    }

    /**
     * There is no check here, so with no camera view the result is null rather than an exception.
     */
    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
        return galleroCameraView?.getAttachedFrameHandler(clazz)
    }

    override fun getDelayAfterFocusCompleteMs(): Long {
        return galleroCameraView?.getDelayAfterFocusCompleteMs() ?: 0L
    }

    /**
     * The false fallback can only be reached if the field becomes null after the check.
     */
    override fun isFlashEnabled(): Boolean {
        requireCameraView()
        return galleroCameraView?.isFlashEnabled() ?: false
    }

    override fun lockMinFocusDistance(lock: Boolean) {
        requireCameraView()
        galleroCameraView?.lockMinFocusDistance(lock)
    }

    /**
     * The orientation locks are forwarded without keeping any state, so this class cannot report
     * which lock is active.
     */
    override fun lockToLandscape(lockPicture: Boolean) {
        requireCameraView()
        galleroCameraView?.lockToLandscape(lockPicture)
    }

    override fun lockToPortrait(lockPicture: Boolean) {
        requireCameraView()
        galleroCameraView?.lockToPortrait(lockPicture)
    }

    /**
     * This throws if no view was ever set, even though only the custom owner is used. With that
     * owner null, it does nothing further.
     */
    fun onCloseCamera() {
        requireCameraView()
        customCameraLifecycleOwner?.destroyCamera()
    }

    /**
     * Closing runs before the FrameLayout detach. This means a wrapper detached without a camera
     * view throws here.
     */
    override fun onDetachedFromWindow() {
        onCloseCamera()
        super.onDetachedFromWindow()
    }

    /**
     * onPause and onResume act only on customCameraLifecycleOwner, so they reach the camera only
     * through whatever observes or uses that owner.
     */
    fun onPause() {
        requireCameraView()
        customCameraLifecycleOwner?.stopCamera()
    }

    fun onResume() {
        requireCameraView()
        customCameraLifecycleOwner?.startCamera()
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        requireCameraView()
        galleroCameraView?.removeCameraStateCallback(cameraStateCallback)
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        requireCameraView()
        galleroCameraView?.removeFrameHandler(frameHandler)
    }

    override fun removePictureCallback(pictureCallback: PictureCallback) {
        requireCameraView()
        galleroCameraView?.removePictureCallback(pictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        requireCameraView()
        galleroCameraView?.removeTakePictureCallback(cameraTakePictureCallback)
    }

    /**
     * Preview start, stop and restart are forwarded as they are. No record of whether a preview is
     * running is kept here.
     */
    override fun restartPreview() {
        requireCameraView()
        galleroCameraView?.restartPreview()
    }

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        requireCameraView()
        galleroCameraView?.setAutoFocusOnTouch(autoFocusOnTouch)
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        requireCameraView()
        galleroCameraView?.setCameraModule(cameraModule)
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        requireCameraView()
        galleroCameraView?.setCameraOpenCallback(cameraOpenCallback)
    }

    /**
     * A null callback is passed through unchanged.
     */
    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        requireCameraView()
        galleroCameraView?.setCaptureCallback(captureCallback)
    }

    /**
     * Like its getter, this skips requireCameraView and does nothing when there is no camera view.
     */
    override fun setDelayAfterFocusCompleteMs(value: Long) {
        galleroCameraView?.setDelayAfterFocusCompleteMs(value)
    }

    override fun setForceMaxSnappingQuality(enabled: Boolean) {
        requireCameraView()
        galleroCameraView?.setForceMaxSnappingQuality(enabled)
    }

    override fun setForceMaxSnappingSize(enabled: Boolean) {
        requireCameraView()
        galleroCameraView?.setForceMaxSnappingSize(enabled)
    }

    /**
     * This override checks for a view first, but the container's override drops that check.
     */
    override fun setPhysicalZoom(zoomRatio: Float) {
        requireCameraView()
        galleroCameraView?.setPhysicalZoom(zoomRatio)
    }

    override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
        requireCameraView()
        galleroCameraView?.setPhysicalZoomRange(zoomRange)
    }

    /**
     * Settings such as preview mode, shutter sound and snapping options are not stored. A view
     * assigned later does not inherit them.
     */
    override fun setPreviewMode(mode: CameraPreviewMode) {
        requireCameraView()
        galleroCameraView?.setPreviewMode(mode)
    }

    override fun setShutterSound(enabled: Boolean) {
        requireCameraView()
        galleroCameraView?.setShutterSound(enabled)
    }

    override fun setSnappingAutoAdjustment(enabled: Boolean) {
        requireCameraView()
        galleroCameraView?.setSnappingAutoAdjustment(enabled)
    }

    override fun startPreview() {
        requireCameraView()
        galleroCameraView?.startPreview()
    }

    override fun stopPreview() {
        requireCameraView()
        galleroCameraView?.stopPreview()
    }

    /**
     * This overload forwards only acquireFocus. The two-argument overload also passes whether the
     * capture was automatic, and each goes to the matching overload on the view.
     */
    override fun takePicture(acquireFocus: Boolean) {
        requireCameraView()
        galleroCameraView?.takePicture(acquireFocus)
    }

    override fun unlockOrientation() {
        requireCameraView()
        galleroCameraView?.unlockOrientation()
    }

    /**
     * useFlash only forwards the request. isFlashEnabled asks the view, so it reflects the view's
     * state rather than the last call made here.
     */
    override fun useFlash(useFlash: Boolean) {
        requireCameraView()
        galleroCameraView?.useFlash(useFlash)
    }

    override fun usePinchToZoom(usePinchToZoom: Boolean) {
        requireCameraView()
        galleroCameraView?.usePinchToZoom(usePinchToZoom)
    }

    /**
     * This overload also passes isCapturedAutomatically to the view, next to acquireFocus.
     */
    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        requireCameraView()
        galleroCameraView?.takePicture(acquireFocus, isCapturedAutomatically)
    }
}
