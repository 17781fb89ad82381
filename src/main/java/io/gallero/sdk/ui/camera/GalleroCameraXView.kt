/*
 * Shows a CameraX preview and binds preview, still capture and frame analysis to a lifecycle
 * owner, then passes frames and pictures to registered listeners. bindCamera first fetches the
 * ProcessCameraProvider asynchronously and calls itself again once it is ready. Attaching,
 * setLifecycleOwner and startPreview all lead there, while detaching and stopPreview unbind and
 * drop the camera, imageCapture and imageAnalysis references. Frames are converted to NV21 on one
 * executor thread and handed, with the finder mapped into frame coordinates, to the frame
 * handlers. pictureCaptureRunning blocks overlapping captures until the JPEG saver callback clears
 * it.
 */
package io.gallero.sdk.ui.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.display.DisplayManager
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import camera.CameraFinderView
import camera.CameraModule
import camera.CameraOpenCallback
import camera.CameraPreviewMode
import camera.CameraStateCallback
import camera.CameraTakePictureCallback
import camera.CaptureCallback
import camera.PictureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandler
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandlerImpl
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.view.unwrapLifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A view that uses CameraX library to display the camera preview and capture images.
 */
open class GalleroCameraXView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet), IGalleroCameraView, UiZoomDelegate, FinderViewAttributeHandler {

    /**
     * Told the zoom ratio the user pinched to.
     */
    interface PinchToZoomCallback {
        /**
         * The ratio has already been clamped to both zoom ranges and sent to the camera before
         * this is called.
         */
        fun onPinchedToValue(zoom: Float)
    }

    internal val logger: Logger = LoggerProvider.getLogger()

    /**
     * Copy-on-write, so the loop in onImageSaved walks a snapshot even if callbacks are added or
     * removed meanwhile.
     */
    internal val pictureCallbacks: CopyOnWriteArrayList<PictureCallback> = CopyOnWriteArrayList()

    /**
     * Set by each takePicture call and passed with the saved image to every picture callback.
     */
    internal var capturedAutomatically: Boolean = false
    /**
     * Finder corners normalised to 0..1 in the upright frame, clockwise from top-left. They are
     * refreshed on each analysed frame and sent with each saved picture, and they are empty when
     * no finder is visible.
     */
    internal var finderPoints: List<PointF> = emptyList()

    internal var imageAnalysis: ImageAnalysis? = null
    /**
     * A single thread serves as the analyzer executor and as the executor passed to
     * ImageCapture.takePicture.
     */
    internal val analysisExecutor: Executor = Executors.newSingleThreadExecutor()

    protected var supportedPreviewSizes: List<Size> = emptyList()
    protected var supportedPictureSizes: List<Size> = emptyList()

    protected val displayManager: DisplayManager by lazy {
        context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    private val finderAttributeHandler = FinderViewAttributeHandlerImpl(context, attributeSet)
    private val previewView = PreviewView(context).also {
        // The embedded camera views look the preview up by this id.
        it.id = R.id.previewView
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    /**
     * Insertion-ordered, so handlers get frames in the order they were added. Access is
     * synchronized on the set itself because analyze() reads it on the analysis thread.
     */
    private val frameHandlers: MutableSet<FrameHandler> = LinkedHashSet()
    /**
     * Each wrapper is also an observer of the lifecycle that was current when it was added.
     */
    private val cameraStateCallbacks: MutableSet<CameraStateCallbackWrapper> = mutableSetOf()
    private val takePictureCallbacks: MutableSet<CameraTakePictureCallback> = mutableSetOf()
    /**
     * NO_OP default, so bindCamera can report an open camera without a null check.
     */
    private var cameraOpenCallback: CameraOpenCallback = CameraOpenCallback.NO_OP
    private var captureCallback: CaptureCallback? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var pinchToZoomListener: PinchToZoomCallback? = null

    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    private var imageCapture: ImageCapture? = null
    private var cameraModule: CameraModule = CameraModule.BACK
    private var previewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN
    /**
     * Frames per second for analysis; a value of 0 or below analyses every frame without pausing.
     */
    private var analyzerFpsLimit = 0f
    private var flashEnabled = false
    private var pinchToZoomEnabled = true
    private var autoFocusOnTouch = true
    private var forceMaxSnappingQuality = false
    /**
     * Time between starting focus and shooting when takePicture asks for focus; negative values
     * count as 0.
     */
    private var delayAfterFocusCompleteMs = 0L
    /**
     * Replaced by the camera's zoom state on each successful bind and 1..1 until then.
     */
    private var supportedZoomRange = ZoomRange(1f, 1f)
    /**
     * Second clamp for pinch zoom, applied after the supported range.
     */
    private var physicalZoomRange = ZoomRange()
    /**
     * The last requested ratio, re-applied after every bind so zoom survives a restart.
     */
    private var zoomRatio = 1f
    /**
     * True from the start of a capture until the saver reports success or error; a second
     * takePicture meanwhile is cancelled.
     */
    private var pictureCaptureRunning = false

    private val scaleGestureDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The current ratio is scaled, then clamped to the supported range and then to the
            // physical range. For example, ratio 2 with scale factor 1.5 gives 3; with supported
            // 1..8 and physical 1..2.5 it ends at 2.5.
            val zoom = (zoomRatio * detector.scaleFactor)
                .coerceIn(supportedZoomRange.minZoomRatio, supportedZoomRange.maxZoomRatio)
                .coerceIn(physicalZoomRange.minZoomRatio, physicalZoomRange.maxZoomRatio)
            setPhysicalZoom(zoom)
            pinchToZoomListener?.onPinchedToValue(zoom)
            return true
        }
    })

    /** Resets the capture state after a picture could not be delivered. */
    internal fun finishPictureCapture() {
        pictureCaptureRunning = false
        // Every take-picture listener is told the capture was cancelled, the same as when
        // takePicture refuses to start.
        takePictureCallbacks.forEach { it.onTakePictureCancelled() }
    }

    // Largest sizes (by area) come first.
    protected fun initSupportedPreviewPictureSizes(previewSizes: List<Size>, pictureSizes: List<Size>) {
        supportedPreviewSizes = previewSizes.sortedByDescending { it.width * it.height }
        supportedPictureSizes = pictureSizes.sortedByDescending { it.width * it.height }
    }

    // Hands the saved JPEG to all picture callbacks, or logs the failure.
    internal fun createImageProcessedCallback(): JPEGImageSaver.OnImageProcessedCallback =
        object : JPEGImageSaver.OnImageProcessedCallback {
            // Logs the message and any cause, then clears the running flag and reports a cancel,
            // so a new capture can start.
            override fun onError(saveError: JPEGImageSaver.SaveError?, message: String?, cause: Throwable?) {
                logger.e("GalleroCameraXView", "Photo capture (${JPEGImageSaver::class.simpleName}) failed: $message")
                cause?.let { logger.logException(it) }
                finishPictureCapture()
            }

            // The flag is cleared before anyone is notified. onImageCaptured is posted to the
            // view's thread, while picture callbacks run on the thread that calls this method.
            override fun onImageSaved(outputImage: ByteArray, rotationDegrees: Int) {
                pictureCaptureRunning = false
                post { captureCallback?.onImageCaptured() }
                for (callback in pictureCallbacks) {
                    callback.onPictureTakenInternal(outputImage, rotationDegrees, finderPoints, capturedAutomatically)
                }
                logger.d("GalleroCameraXView", "'onPictureTaken' method for all pictureCallbacks called, image data passed.")
            }
        }

    /** Analyzer that limits the analysed frames to a given frame rate. */
    internal abstract inner class CompoundAnalyzer : ImageAnalysis.Analyzer {
        /** Time of the last analysed frame, in nanoseconds. */
        var lastFrameTimeNanos: Long = 0L

        // Attaches this analyzer again once the time of one frame at the given rate has passed.
        protected fun resumeAfterFrameInterval(scope: CoroutineScope, frameRate: Float) {
            scope.launch {
                // Waits one frame interval minus the time since the last frame began, converted
                // from ns to ms. At 10 fps with 30 ms spent, 100 000 000 − 30 000 000 ns gives a
                // 70 ms wait; a negative result makes delay return at once.
                delay(((1E9 / frameRate).toLong() - (System.nanoTime() - lastFrameTimeNanos)) / 1000000)
                // The coroutine belongs to the lifecycle scope, so if that scope ends first the
                // analyzer stays detached.
                imageAnalysis?.setAnalyzer(analysisExecutor, this@CompoundAnalyzer)
            }
        }
    }

    /**
     * Hands each analysed frame, as NV21 with the finder rect in frame coordinates, to the frame
     * handlers in the order they were added. With a frame-rate limit the analyzer detaches itself
     * after a frame and comes back when the frame interval has passed.
     */
    private inner class FrameAnalyzer : CompoundAnalyzer() {
        override fun analyze(image: ImageProxy) {
            // Stamped before processing, so the pause for the frame-rate limit includes the
            // handlers' own time.
            lastFrameTimeNanos = System.nanoTime()
            try {
                val rotation = image.imageInfo.rotationDegrees
                // finderRectInFrame also refreshes finderPoints, so the next saved picture carries
                // the finder of the latest frame.
                val frame = FrameHandler.Frame(
                    yuvToNv21(image), image.width, image.height, rotation,
                    finderRectInFrame(image.width, image.height, rotation), RectF(0f, 0f, 1f, 1f),
                    0, 0, cameraModule, false
                )
                // Copies under the lock, so handlers can be added or removed while the loop runs
                // without a ConcurrentModificationException.
                val handlers = synchronized(frameHandlers) { frameHandlers.toList() }
                for (handler in handlers) {
                    // A handler that returns true consumes the frame, and later handlers do not
                    // see it.
                    if (handler.processFrame(frame)) break
                }
            } catch (e: Exception) {
                // A failure in conversion or in any handler ends this frame's loop and is only
                // logged.
                logger.logException(e)
            } finally {
                // Closed on every path; CameraX delivers no further frames until the ImageProxy is
                // closed.
                image.close()
            }
            val scope = getLifecycleOwner()?.lifecycleScope
            // The analyzer is detached only with a positive limit and a live lifecycle scope;
            // otherwise frames keep arriving at the camera rate.
            if (analyzerFpsLimit > 0f && scope != null) {
                imageAnalysis?.clearAnalyzer()
                resumeAfterFrameInterval(scope, analyzerFpsLimit)
            }
        }
    }

    /**
     * Writes width*height luma bytes, then interleaved V,U pairs for each 2x2 block. Reading by
     * rowStride and pixelStride handles padded or interleaved planes. For example, 640x480 gives
     * 307 200 Y bytes plus 153 600 VU bytes, 460 800 in all.
     */
    private fun yuvToNv21(image: ImageProxy): ByteArray {
        val width = image.width
        val height = image.height
        val nv21 = ByteArray(width * height * 3 / 2)
        val (yPlane, uPlane, vPlane) = image.planes
        var pos = 0
        for (row in 0 until height) {
            val rowStart = row * yPlane.rowStride
            for (col in 0 until width) {
                nv21[pos++] = yPlane.buffer.get(rowStart + col * yPlane.pixelStride)
            }
        }
        for (row in 0 until height / 2) {
            for (col in 0 until width / 2) {
                nv21[pos++] = vPlane.buffer.get(row * vPlane.rowStride + col * vPlane.pixelStride)
                nv21[pos++] = uPlane.buffer.get(row * uPlane.rowStride + col * uPlane.pixelStride)
            }
        }
        return nv21
    }

    /**
     * Looks for the finder id among the siblings first, then in the grandparent. Returns null if
     * there is no ViewGroup parent or neither holds it.
     */
    private fun finderView(): View? {
        val parent = parent as? ViewGroup ?: return null
        return parent.findViewById(getFinderViewId()) ?: (parent.parent as? ViewGroup)?.findViewById(getFinderViewId())
    }

    /**
     * Maps the finder of the visible FinderOverlayView from this view's coordinates into the
     * (unrotated) frame, or null when no finder is shown.
     */
    private fun finderRectInFrame(frameWidth: Int, frameHeight: Int, rotation: Int): Rect? {
        // Every early return also empties finderPoints, so a picture never carries the finder of
        // an earlier frame.
        val finder = finderView() as? FinderOverlayView ?: return null.also { finderPoints = emptyList() }
        if (finder.visibility != View.VISIBLE || width == 0 || height == 0) return null.also { finderPoints = emptyList() }
        val drawingRect = Rect()
        finder.getDrawingRect(drawingRect)
        (finder.parent as ViewGroup).offsetDescendantRectToMyCoords(finder, drawingRect)
        // Subtracts the overlay paddings, so only the inner finder area is mapped.
        val finderRect = RectF(
            (drawingRect.left + finder.overlayLeftPadding).toFloat(), (drawingRect.top + finder.overlayTopPadding).toFloat(),
            (drawingRect.right - finder.overlayRightPadding).toFloat(), (drawingRect.bottom - finder.overlayBottomPadding).toFloat()
        )
        if (finderRect.isEmpty) return null.also { finderPoints = emptyList() }
        // For 90 and 270 degrees the frame sides are swapped to match the upright image shown on
        // screen.
        val (uprightWidth, uprightHeight) = if (rotation % 180 == 0) frameWidth to frameHeight else frameHeight to frameWidth
        val widthScale = width / uprightWidth.toFloat()
        val heightScale = height / uprightHeight.toFloat()
        // FILL_IN takes the larger scale (crop, as FILL_CENTER does); otherwise the smaller
        // (letterbox, as FIT_CENTER). For example, a 1080x1920 view and an upright 480x640 frame
        // give 2.25 and 3.0. FILL_IN picks 3.0, making 1440x1920 with 180 px cropped per side as
        // xOffset.
        val scale = if (previewMode == CameraPreviewMode.FILL_IN) maxOf(widthScale, heightScale) else minOf(widthScale, heightScale)
        val xOffset = (uprightWidth * scale - width) / 2
        val yOffset = (uprightHeight * scale - height) / 2
        // Adds the crop offset and divides by the scale, clamped inside the frame. Continuing the
        // example, a finder left edge at 90 px maps to (90+180)/3 = 90.
        val left = ((finderRect.left + xOffset) / scale).coerceIn(0f, uprightWidth.toFloat())
        val top = ((finderRect.top + yOffset) / scale).coerceIn(0f, uprightHeight.toFloat())
        val right = ((finderRect.right + xOffset) / scale).coerceIn(0f, uprightWidth.toFloat())
        val bottom = ((finderRect.bottom + yOffset) / scale).coerceIn(0f, uprightHeight.toFloat())
        finderPoints = listOf(
            PointF(left / uprightWidth, top / uprightHeight), PointF(right / uprightWidth, top / uprightHeight),
            PointF(right / uprightWidth, bottom / uprightHeight), PointF(left / uprightWidth, bottom / uprightHeight)
        )
        // Turns the upright rect back by the frame rotation.
        return when (rotation) {
            // At 90 degrees, upright x becomes frame y measured from the far side. With upright
            // width 480, x 100..300 becomes frame y 180..380.
            90 -> Rect(top.toInt(), (uprightWidth - right).toInt(), bottom.toInt(), (uprightWidth - left).toInt())
            180 -> Rect((uprightWidth - right).toInt(), (uprightHeight - bottom).toInt(), (uprightWidth - left).toInt(), (uprightHeight - top).toInt())
            270 -> Rect((uprightHeight - bottom).toInt(), left.toInt(), (uprightHeight - top).toInt(), right.toInt())
            else -> Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
        }
    }

    /**
     * Does nothing without a lifecycle owner. Without a provider it requests one and returns; the
     * main-thread listener stores it and calls bindCamera again. A failed get is logged and not
     * retried.
     */
    private fun bindCamera() {
        val owner = getLifecycleOwner() ?: return
        val provider = cameraProvider ?: run {
            val future = ProcessCameraProvider.getInstance(context)
            future.addListener({
                try {
                    cameraProvider = future.get()
                    bindCamera()
                } catch (e: Exception) {
                    logger.logException(e)
                }
            }, ContextCompat.getMainExecutor(context))
            return
        }
        // The scale type follows previewMode, as finderRectInFrame assumes when it maps the
        // finder.
        previewView.scaleType = if (previewMode == CameraPreviewMode.FILL_IN) PreviewView.ScaleType.FILL_CENTER else PreviewView.ScaleType.FIT_CENTER
        val preview = Preview.Builder().build().also { it.surfaceProvider = previewView.surfaceProvider }
        val capture = ImageCapture.Builder()
            .setCaptureMode(if (forceMaxSnappingQuality) ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY else ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .build()
        // KEEP_ONLY_LATEST drops frames that arrive while one is being analysed; YUV_420_888 is
        // the layout yuvToNv21 reads.
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
            .build()
        analysis.setAnalyzer(analysisExecutor, FrameAnalyzer())
        val selector = if (cameraModule == CameraModule.FRONT) CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
        try {
            // Everything is unbound first, so a rebind after a change of module or owner starts
            // from a clean provider.
            provider.unbindAll()
            val boundCamera = provider.bindToLifecycle(owner, selector, preview, capture, analysis)
            camera = boundCamera
            imageCapture = capture
            imageAnalysis = analysis
            // The live zoom state overrides any range set earlier; if no state is published yet,
            // the old range stays.
            boundCamera.cameraInfo.zoomState.value?.let { state ->
                supportedZoomRange = ZoomRange(state.minZoomRatio, state.maxZoomRatio)
            }
            // Re-applies the stored torch and zoom settings to the newly bound camera.
            boundCamera.cameraControl.enableTorch(flashEnabled)
            boundCamera.cameraControl.setZoomRatio(zoomRatio)
            // Fires only after a successful bind; failures are only logged.
            cameraOpenCallback.onCameraOpened()
        } catch (e: Exception) {
            logger.e("GalleroCameraXView", "Could not bind the camera: ${e.message}")
            logger.logException(e)
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        // Only a real change rebinds; setting the same module does nothing.
        if (this.cameraModule != cameraModule) {
            this.cameraModule = cameraModule
            restartPreview()
        }
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        this.cameraOpenCallback = cameraOpenCallback
    }

    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        val observed = CameraStateCallbackWrapper(cameraStateCallback)
        // If no owner is found yet, the wrapper is still kept but observes nothing.
        getLifecycleOwner()?.lifecycle?.addObserver(observed)
        cameraStateCallbacks.add(observed)
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        // Matches by identity and removes every wrapper of that callback; filter copies first, so
        // removing while iterating does not disturb the loop.
        cameraStateCallbacks.filter { it.stateCallback === cameraStateCallback }.forEach {
            getLifecycleOwner()?.lifecycle?.removeObserver(it)
            cameraStateCallbacks.remove(it)
        }
    }

    override fun addPictureCallback(pictureCallback: PictureCallback) {
        // Duplicates are ignored, so a callback is never called twice per picture.
        pictureCallbacks.addIfAbsent(pictureCallback)
    }

    override fun removePictureCallback(pictureCallback: PictureCallback) {
        pictureCallbacks.remove(pictureCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        takePictureCallbacks.add(cameraTakePictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        takePictureCallbacks.remove(cameraTakePictureCallback)
    }

    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        this.captureCallback = captureCallback
    }

    override fun addFrameHandler(frameHandler: FrameHandler) {
        synchronized(frameHandlers) { frameHandlers.add(frameHandler) }
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        synchronized(frameHandlers) { frameHandlers.remove(frameHandler) }
    }

    /**
     * Only an exact class match is returned, not a subclass of clazz.
     */
    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return synchronized(frameHandlers) { frameHandlers.firstOrNull { it.javaClass == clazz } as? T }
    }

    override fun setPreviewMode(mode: CameraPreviewMode) {
        if (previewMode != mode) {
            previewMode = mode
            // Only the scale type changes and no rebind happens; frame mapping reads previewMode
            // again on the next frame.
            previewView.scaleType = if (mode == CameraPreviewMode.FILL_IN) PreviewView.ScaleType.FILL_CENTER else PreviewView.ScaleType.FIT_CENTER
        }
    }

    override fun setAnalyzerFpsLimit(fps: Float) {
        // Takes effect after the next analysed frame.
        analyzerFpsLimit = fps
    }

    override fun useFlash(useFlash: Boolean) {
        flashEnabled = useFlash
        // Stored so a later bind applies it; the torch changes now only if a camera is bound.
        camera?.cameraControl?.enableTorch(useFlash)
    }

    override fun isFlashEnabled(): Boolean = flashEnabled

    override fun usePinchToZoom(usePinchToZoom: Boolean) {
        pinchToZoomEnabled = usePinchToZoom
    }

    override fun setPhysicalZoom(zoomLevel: Float) {
        // No clamping here; the value is passed on as given.
        zoomRatio = zoomLevel
        camera?.cameraControl?.setZoomRatio(zoomLevel)
    }

    override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
        physicalZoomRange = zoomRange
    }

    override fun getSupportedZoomRange(): ZoomRange = supportedZoomRange

    override fun setSupportedZoomRange(zoomRange: ZoomRange) {
        supportedZoomRange = zoomRange
    }

    override fun setUiZoomLevel(zoomLevel: Float) {
        // The finder shows the zoom; the camera keeps its own zoom ratio.
    }

    /**
     * An owner set explicitly wins, then one unwrapped from the context, then the view tree's
     * owner.
     */
    override fun getLifecycleOwner(): LifecycleOwner? =
        lifecycleOwner ?: context.unwrapLifecycleOwner() ?: findViewTreeLifecycleOwner()

    override fun setLifecycleOwner(value: LifecycleOwner?) {
        lifecycleOwner = value
        // Rebinds at once only when attached; otherwise onAttachedToWindow binds later.
        if (isAttachedToWindow) {
            bindCamera()
        }
    }

    override fun getPinchToZoomListener(): PinchToZoomCallback? = pinchToZoomListener

    override fun setPinchToZoomListener(value: PinchToZoomCallback?) {
        pinchToZoomListener = value
    }

    override fun getDelayAfterFocusCompleteMs(): Long = delayAfterFocusCompleteMs

    override fun setDelayAfterFocusCompleteMs(delayMs: Long) {
        delayAfterFocusCompleteMs = delayMs
    }

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        this.autoFocusOnTouch = autoFocusOnTouch
    }

    override fun takePicture(acquireFocus: Boolean) {
        takePicture(acquireFocus, false)
    }

    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        val capture = imageCapture
        // Cancels right away when no capture use case is bound or a capture is still running.
        if (capture == null || pictureCaptureRunning) {
            takePictureCallbacks.forEach { it.onTakePictureCancelled() }
            return
        }
        pictureCaptureRunning = true
        capturedAutomatically = isCapturedAutomatically
        takePictureCallbacks.forEach { it.onTakePictureRequested() }
        // Flash mode is read when the shot fires, so a flash change during the focus delay still
        // applies.
        val shoot = {
            capture.flashMode = if (flashEnabled) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF
            capture.takePicture(analysisExecutor, JPEGImageSaver(createImageProcessedCallback()))
        }
        if (acquireFocus) {
            // The shot is posted delayAfterFocusCompleteMs (at least 0) after focus starts; the
            // focus result is not awaited.
            focusAt(width / 2f, height / 2f)
            postDelayed({ shoot() }, delayAfterFocusCompleteMs.coerceAtLeast(0L))
        } else {
            shoot()
        }
    }

    override fun setSnappingAutoAdjustment(enabled: Boolean) {}

    override fun setShutterSound(enabled: Boolean) {}

    override fun setForceMaxSnappingQuality(enabled: Boolean) {
        forceMaxSnappingQuality = enabled
    }

    override fun setForceMaxSnappingSize(enabled: Boolean) {}

    override fun setSquareFrameSizeEnabled(enabled: Boolean) {}

    override fun isSnapAnimationEnabled(enabled: Boolean) {}

    override fun startPreview() {
        bindCamera()
    }

    override fun stopPreview() {
        // After this, takePicture cancels and flash or zoom changes only update fields until the
        // next bind.
        cameraProvider?.unbindAll()
        camera = null
        imageCapture = null
        imageAnalysis = null
    }

    override fun restartPreview() {
        stopPreview()
        startPreview()
    }

    private fun focusAt(x: Float, y: Float) {
        // The factory maps view coordinates to camera sensor coordinates; nothing happens without
        // a bound camera.
        val point = previewView.meteringPointFactory.createPoint(x, y)
        camera?.cameraControl?.startFocusAndMetering(FocusMeteringAction.Builder(point).build())
    }

    override fun autoFocus() {
        focusAt(width / 2f, height / 2f)
    }

    override fun continuousFocus() {
        // Clears the focus and metering regions set by focusAt.
        camera?.cameraControl?.cancelFocusAndMetering()
    }

    override fun lockMinFocusDistance(lock: Boolean) {}

    /**
     * lockPicture is ignored; the orientation is set only when the context is itself an Activity.
     */
    override fun lockToLandscape(lockPicture: Boolean) {
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    override fun lockToPortrait(lockPicture: Boolean) {
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    override fun unlockOrientation() {
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun getFinderViewId(): Int = finderAttributeHandler.finderViewId

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindCamera()
    }

    override fun onDetachedFromWindow() {
        // Unbinds before the super call, while the view is still attached.
        stopPreview()
        super.onDetachedFromWindow()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every multi-touch event goes to the scale detector and is consumed.
        if (pinchToZoomEnabled && event.pointerCount > 1) {
            scaleGestureDetector.onTouchEvent(event)
            return true
        }
        // Focus fires only on the first finger down; other single-touch events go to the
        // FrameLayout.
        if (autoFocusOnTouch && event.action == MotionEvent.ACTION_DOWN) {
            focusAt(event.x, event.y)
            return true
        }
        return super.onTouchEvent(event)
    }
}
