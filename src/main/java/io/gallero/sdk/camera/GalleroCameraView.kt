/*
 * Wraps a CameraView that fills this FrameLayout and makes a PictureCameraController its camera
 * host. The IGalleroCameraView calls are served from those two objects. Most calls go straight to
 * the view or the controller. Flash state, the supported zoom range, the lifecycle owner, the
 * pinch-to-zoom listener and the focus delay are kept in fields here. A picture request first
 * notifies every take-picture callback registered here. It then shoots through a new
 * CaptureTransaction on the controller, either at once or after an autofocus run plus the
 * configured delay.
 */
package io.gallero.sdk.camera

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.hardware.Camera
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import camera.CameraModule
import camera.CameraOpenCallback
import camera.CameraPreviewMode
import camera.CameraStateCallback
import camera.CameraTakePictureCallback
import camera.CaptureCallback
import camera.PictureCallback
import camera.PictureCameraController
import io.gallero.sdk.ui.camera.CameraStateCallbackWrapper
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandlerImpl
import io.gallero.sdk.util.view.unwrapLifecycleOwner
import transaction.CaptureTransaction

/**
 * The camera view of the Camera1 engine: a [CameraView] with a [PictureCameraController] as its
 * host, driven through [IGalleroCameraView]. resumeCamera and pauseCamera open and release the
 * camera.
 */
class GalleroCameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), io.gallero.sdk.ui.camera.IGalleroCameraView {

    /**
     * Declared before cameraView because that initializer sets it as the view's host, and Kotlin
     * runs property initializers in order.
     */
    private val controller = PictureCameraController(context)
    private val cameraView = CameraView(context).also {
        it.cameraHost = controller
        // The finder view id is read through FinderViewAttributeHandlerImpl from the same attrs
        // this view was created with.
        it.setFinderViewId(FinderViewAttributeHandlerImpl(context, attrs).finderViewId)
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    /**
     * Each added callback gets its own wrapper, which is both stored here and registered as an
     * observer on the lifecycle owner.
     */
    private val cameraStateCallbacks: MutableSet<CameraStateCallbackWrapper> = mutableSetOf()
    /**
     * These are kept here rather than on the view, and are only called at the start of
     * takePicture.
     */
    private val takePictureCallbacks: MutableSet<CameraTakePictureCallback> = mutableSetOf()
    private var lifecycleOwner: LifecycleOwner? = null
    private var pinchToZoomListener: GalleroCameraXView.PinchToZoomCallback? = null
    private var delayAfterFocusCompleteMs = 0L
    /**
     * Only stored and returned; it starts as 1..1 and the view is not told about it. The physical
     * range goes to the view through setPhysicalZoomRange.
     */
    private var supportedZoomRange = ZoomRange(1f, 1f)
    /**
     * Changes only when useFlash actually applied a mode, so it tracks the last successful
     * request, not the last call.
     */
    private var flashEnabled = false

    fun resumeCamera() {
        cameraView.N()
    }

    fun pauseCamera() {
        cameraView.M()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        cameraView.setCameraOpenCallback(cameraOpenCallback)
    }

    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        val observed = CameraStateCallbackWrapper(cameraStateCallback)
        // If no lifecycle owner can be found yet, the wrapper is still stored but observes
        // nothing.
        getLifecycleOwner()?.lifecycle?.addObserver(observed)
        cameraStateCallbacks.add(observed)
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        // Wrappers are matched by the identity of the callback they hold. filter copies the
        // matches into a list first, so removing from the set inside forEach does not disturb the
        // iteration.
        cameraStateCallbacks.filter { it.stateCallback === cameraStateCallback }.forEach {
            getLifecycleOwner()?.lifecycle?.removeObserver(it)
            cameraStateCallbacks.remove(it)
        }
    }

    override fun addPictureCallback(pictureCallback: PictureCallback) {
        cameraView.addPictureCallback(pictureCallback)
    }

    override fun removePictureCallback(pictureCallback: PictureCallback) {
        cameraView.removePictureCallback(pictureCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        takePictureCallbacks.add(cameraTakePictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        takePictureCallbacks.remove(cameraTakePictureCallback)
    }

    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        if (captureCallback != null) {
            cameraView.setCaptureCallback(captureCallback)
        } else {
            // With null, the view's capture callback is left as it is and the controller gets an
            // empty image-captured callback instead.
            controller.setImageCapturedCallback {}
        }
    }

    override fun addFrameHandler(frameHandler: FrameHandler) {
        cameraView.previewBuffer.addFrameHandler(frameHandler)
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        cameraView.previewBuffer.removeFrameHandler(frameHandler)
    }

    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
        // The as? cast yields null instead of throwing when the attached handler is not a T.
        @Suppress("UNCHECKED_CAST")
        return cameraView.previewBuffer.getAttachedFrameHandler(clazz) as? T
    }

    override fun setPreviewMode(mode: CameraPreviewMode) {
        controller.previewScaleType = mode
    }

    override fun setAnalyzerFpsLimit(fps: Float) {}

    override fun useFlash(useFlash: Boolean) {
        // When the view returns no parameters, the call does nothing and flashEnabled keeps its
        // value.
        val parameters = cameraView.getCameraParameters() ?: return
        // Torch mode keeps the light on continuously, which is what a live preview needs.
        val mode = if (useFlash) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        // A null mode list or a missing mode leaves everything unchanged. For example, on a camera
        // listing only "off", useFlash(true) does nothing and isFlashEnabled stays false.
        if (parameters.supportedFlashModes?.contains(mode) == true) {
            parameters.flashMode = mode
            cameraView.setCameraParameters(parameters)
            flashEnabled = useFlash
        }
    }

    override fun isFlashEnabled(): Boolean = flashEnabled

    override fun usePinchToZoom(usePinchToZoom: Boolean) {
        cameraView.usePinchToZoom(usePinchToZoom)
    }

    override fun setPhysicalZoom(zoomLevel: Float) {
        cameraView.setAbsoluteZoomValue(zoomLevel)
    }

    override fun getSupportedZoomRange(): ZoomRange = supportedZoomRange

    override fun setSupportedZoomRange(zoomRange: ZoomRange) {
        supportedZoomRange = zoomRange
    }

    /**
     * Lookup order: an owner set explicitly, then one unwrapped from the context, then the view
     * tree's owner. Callbacks added while all three are null are never observed.
     */
    override fun getLifecycleOwner(): LifecycleOwner? =
        lifecycleOwner ?: context.unwrapLifecycleOwner() ?: findViewTreeLifecycleOwner()

    override fun setLifecycleOwner(value: LifecycleOwner?) {
        lifecycleOwner = value
    }

    override fun getPinchToZoomListener(): GalleroCameraXView.PinchToZoomCallback? = pinchToZoomListener

    override fun setPinchToZoomListener(value: GalleroCameraXView.PinchToZoomCallback?) {
        pinchToZoomListener = value
    }

    override fun getDelayAfterFocusCompleteMs(): Long = delayAfterFocusCompleteMs

    override fun setDelayAfterFocusCompleteMs(delayMs: Long) {
        delayAfterFocusCompleteMs = delayMs
    }

    override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
        cameraView.setOpticalZoomRange(zoomRange)
    }

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        cameraView.setAutoFocusOnTouch(autoFocusOnTouch)
    }

    override fun takePicture(acquireFocus: Boolean) {
        takePicture(acquireFocus, false)
    }

    /**
     * With acquireFocus the picture is taken once a focus run has completed and
     * delayAfterFocusCompleteMs has passed.
     */
    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        // Callbacks hear of the request before focusing starts, even when the shot itself comes
        // later.
        takePictureCallbacks.forEach { it.onTakePictureRequested() }
        // The finder rectangle is enabled only for automatic captures and switched off for manual
        // ones.
        controller.isFinderRectEnabled = isCapturedAutomatically
        // Both paths run this same closure, and each shot builds a fresh transaction on the
        // controller.
        val shoot = { cameraView.Q(CaptureTransaction(controller)) }
        if (acquireFocus) {
            cameraView.setAutofocusCallback(object : CameraView.AutofocusCallback {
                override fun onAutoFocusCompleted() {
                    // The callback is cleared first so that a later autofocus run does not shoot a
                    // second picture.
                    cameraView.setAutofocusCallback(null)
                    // Negative delays become 0. For example, -50 posts the shot to run right away
                    // on the view's handler.
                    postDelayed({ shoot() }, delayAfterFocusCompleteMs.coerceAtLeast(0L))
                }
            })
            cameraView.autoFocus()
        } else {
            shoot()
        }
    }

    override fun setSnappingAutoAdjustment(enabled: Boolean) {}

    override fun setShutterSound(enabled: Boolean) {
        cameraView.setShutterSound(enabled)
    }

    override fun setForceMaxSnappingQuality(enabled: Boolean) {}

    override fun setForceMaxSnappingSize(enabled: Boolean) {}

    override fun setSquareFrameSizeEnabled(enabled: Boolean) {}

    override fun isSnapAnimationEnabled(enabled: Boolean) {}

    override fun startPreview() {
        // startPreview and resumeCamera make the same call on cameraView, as do stopPreview and
        // pauseCamera below.
        cameraView.N()
    }

    override fun stopPreview() {
        cameraView.M()
    }

    override fun restartPreview() {
        cameraView.refreshPreview()
    }

    override fun autoFocus() {
        cameraView.autoFocus()
    }

    override fun continuousFocus() {
        cameraView.continuousFocus()
    }

    override fun lockMinFocusDistance(lock: Boolean) {}

    override fun lockToLandscape(lockPicture: Boolean) {
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    override fun lockToPortrait(lockPicture: Boolean) {
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    override fun unlockOrientation() {
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}
