/*
 * Hosts a camera preview view that feeds preview frames to registered frame handlers, maps a
 * finder overlay onto frame coordinates, and drives touch focus, autofocus timing and three styles
 * of zoom (absolute ratio, fraction of the maximum step, and pinch). Camera callbacks hand NV21
 * buffers to the inner FrameDispatcher, which queues all frame work on one background thread; each
 * handler task gets the same frame until one handler reports it handled, and only then is the
 * buffer passed back through y. The preview lifecycle overrides share state: N and M toggle
 * previewActive, P rebuilds picture, focus and zoom parameters and resizes the frame buffers, and
 * L records the opened camera that the zoom and shutter-sound code needs. Touch and autofocus
 * share touchFocusRect, autoFocusInProgress and lastFocusSuccessTime, and a delayed runnable falls
 * back to continuous focus. The frame executor is shut down on detach and must be recreated by
 * onAttachedToWindow before frames are processed again.
 */
package io.gallero.sdk.camera

import androidx.core.content.ContextCompat
import androidx.core.view.children
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Camera
import android.os.Handler
import android.util.Size
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.commonsware.cwac.camera.a_2
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import camera.CameraFinderView
import camera.CameraOpenCallback
import camera.CaptureCallback
import camera.CameraModule
import camera.CameraPreviewMode
import camera.PictureCallback
import camera.PictureCameraController
import camera.PreviewBuffer
import io.gallero.sdk.exceptions.camera.CameraParametersException
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.ui.camera.util.PreviewImageUtil
import io.gallero.sdk.ui.camera.util.ScaleTypeTransform
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils
import io.gallero.sdk.ui.camera.R.dimen as CameraDimens
import transaction.CaptureTransaction
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.roundToInt
import tasks.CancelAutoFocusTask
import tasks.RefreshPreviewTask
import tasks.StartAutoFocusTask

@Instrumented
class CameraView(context: Context) : a_2(context) {
    /**
     * Set only in the L override; zoom and shutter-sound requests do nothing while it is still
     * null.
     */
    private var openedCamera: Camera? = null
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the view; it carries the 5-second fallback to continuous focus that
     * autoFocus schedules.
     */
    private val focusResetHandler = Handler()
    private val focusResetRunnable = Runnable { continuousFocus() }
    /**
     * Wall-clock millis of the last successful autofocus, or 0 after a failed one; autoFocus skips
     * a new run within 3000 ms of this.
     */
    private var lastFocusSuccessTime: Long = 0
    /**
     * Normalized 0..1 points that areas uses when there is no touch rectangle; P clears it
     * whenever parameters are rebuilt.
     */
    private var focusPolygon: List<PointF> = emptyList()
    private var autoFocusOnTouch = true
    private var autoFocusInProgress = false
    /**
     * Set by N and cleared by M; P, O and refreshPreview do nothing while it is false.
     */
    private var previewActive = false
    private val focusPaint = Paint()
    /**
     * A 150-pixel square in view coordinates centred on the last tap; it is drawn by dispatchDraw
     * and takes priority over focusPolygon in areas.
     */
    private var touchFocusRect: Rect? = null
    private val frameDispatcher = FrameDispatcher()
    private val logger: Logger = LoggerProvider.getLogger()
    private var autofocusCallback: AutofocusCallback = AutofocusCallback.noOp()
    private var cameraOpenCallback: CameraOpenCallback = CameraOpenCallback.NO_OP
    private var finderViewId = -1
    private val pinchToZoomEnabled = AtomicBoolean(true)
    /**
     * -1 marks "never set", so applyOpticalZoom leaves the zoom alone during P; other values are
     * fractions of the maximum zoom step.
     */
    private var opticalZoomLevel = -1f
    /**
     * -1 marks "never set"; other values are zoom ratios such as 2.0, compared against the
     * camera's zoomRatios list divided by 100.
     */
    private var absoluteZoomValue = -1f
    /**
     * Limits pinch zoom to the ratios found at these fractions of the maximum zoom step, and
     * setOpticalZoomRange clamps opticalZoomLevel into it.
     */
    private var opticalZoomRange = ZoomRange()
    private var scaleGestureDetector: ScaleGestureDetector? = null
    /**
     * Pixel sizes read once from dimension resources in init and copied into every Frame passed to
     * the handlers.
     */
    private val primaryFrameDimension: Int
    private val secondaryFrameDimension: Int

    /**
     * Interface for class that implements autofocus callback.
     */
    interface AutofocusCallback {
        /**
         * Called when autofocus action completes.
         */
        fun onAutoFocusCompleted()

        companion object {
            private val NO_OP: AutofocusCallback = object : AutofocusCallback {
                override fun onAutoFocusCompleted() {
                }
            }

            // Returns one shared empty instance, so autofocusCallback never has to be null.
            fun noOp(): AutofocusCallback = NO_OP
        }
    }

    /**
     * The focus square is drawn as an anti-aliased white outline whose width comes from a
     * dimension resource; focusOnTouch and showFocusResult change its colour and alpha later.
     */
    init {
        focusPaint.color = resources.getColor(android.R.color.white)
        focusPaint.style = Paint.Style.STROKE
        focusPaint.strokeWidth = resources.getDimension(CameraDimens.gallero_sdk_focus_stroke_width)
        focusPaint.isAntiAlias = true
        primaryFrameDimension = context.resources.getDimensionPixelSize(CameraDimens.gallero_sdk_finder_inner_threshold)
        secondaryFrameDimension = context.resources.getDimensionPixelSize(CameraDimens.gallero_sdk_finder_outer_threshold)
    }

    /**
     * Acts both as the camera's preview callback and as the PreviewBuffer that clients use to
     * attach handlers; every step after the callback runs on the single executor thread, in the
     * order it was queued.
     */
    inner class FrameDispatcher : PreviewBuffer, Camera.PreviewCallback {
        /**
         * Written only in resetBuffers and read once at the start of each analyzeFrame, so one
         * frame is handled with one consistent size.
         */
        private var frameWidth = 0
        private var frameHeight = 0

        /**
         * Number of frames which are being processed concurrently
         */
        private val pendingFrames = AtomicInteger(0)
        /**
         * A LinkedHashSet, so handlers are consulted in the order they were added and adding the
         * same handler twice has no effect; all access below locks on the set itself.
         */
        private val frameHandlers: MutableSet<FrameHandler> = LinkedHashSet()
        @Volatile
        var executor: ThreadPoolExecutor = createExecutor()
            private set

        /**
         * One core thread, one maximum thread and an unbounded queue, so frame tasks run strictly
         * one after another; DiscardPolicy drops tasks that arrive after shutdown instead of
         * throwing.
         */
        private fun createExecutor(): ThreadPoolExecutor = ThreadPoolExecutor(
            1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>(),
            { runnable -> createFrameThread(runnable) }, ThreadPoolExecutor.DiscardPolicy()
        )

        /**
         * Acts only after a shutdown; the counter is zeroed because decrement tasks queued before
         * shutdown may have been dropped, which would otherwise leave onPreviewFrame rejecting
         * every frame.
         */
        fun restartExecutor() {
            if (executor.isShutdown) {
                pendingFrames.set(0)
                executor = createExecutor()
            }
        }

        private fun createFrameThread(runnable: Runnable): Thread {
            return Thread(runnable).apply { name = "FRAME_DISPATCHER" }
        }

        /**
         * Shares the dispatcher lock with onPreviewFrame, so no frame is dispatched while the
         * callback is removed, the size changes and the callback is set again; then two new
         * buffers of allocateBuffer's size are handed to z.
         */
        @Synchronized
        fun resetBuffers(width: Int, height: Int) {
            setPreviewCallbackSync(null)
            frameWidth = width
            frameHeight = height
            setPreviewCallbackSync(this)
            this@CameraView.z(allocateBuffer(width, height))
            this@CameraView.z(allocateBuffer(width, height))
        }

        /**
         * Queues one task per handler; all tasks for a frame share the handled flag, so once a
         * handler returns true the later tasks for that frame return without calling their
         * handler.
         */
        private fun dispatchToHandler(handled: AtomicBoolean, frameHandler: FrameHandler, _frameBuffer: ByteArray, frameWidth: Int, frameHeight: Int, frameOrientation: Int, finderRect: Rect?, previewLayoutRect: RectF) {
            if (!this.executor.isShutdown) {
                try {
                    this.executor.execute {
                        if (handled.get()) {
                            return@execute
                        }
                        val cameraModule = (this@CameraView.cameraHost as PictureCameraController).cameraFacing
                        val isFrontCamera = (this@CameraView.cameraHost as PictureCameraController).cameraFacing == CameraModule.FRONT
                        handled.set(
                            frameHandler.processFrame(
                                FrameHandler.Frame(
                                    _frameBuffer, frameWidth, frameHeight, frameOrientation, finderRect, previewLayoutRect,
                                    primaryFrameDimension, secondaryFrameDimension, cameraModule, isFrontCamera
                                )
                            )
                        )
                    }
                } catch (exc: Exception) {
                    logger.logException(exc)
                }
            }
        }

        /**
         * Matches on the exact runtime class with ===, so a subclass of the requested class is not
         * found; returns the first match in insertion order, or null.
         */
        override fun getAttachedFrameHandler(frameHandlerClass: Class<out FrameHandler>): FrameHandler? {
            logger.logMethod()
            return frameHandlers.find { it.javaClass === frameHandlerClass } as? FrameHandler
        }

        /**
         * Queues the counter increment ahead of the analysis; because the executor has one thread,
         * the increment always runs before analyzeFrame for the same buffer.
         */
        private fun dispatchFrame(_frameBuffer: ByteArray) {
            if (!this.executor.isShutdown) {
                try {
                    this.executor.execute {
                        logger.logMethod()
                        pendingFrames.incrementAndGet()
                    }
                    this.executor.execute { analyzeFrame(_frameBuffer) }
                } catch (exc: Exception) {
                    logger.logException(exc)
                }
            }
        }

        /**
         * Runs on the executor thread: works out the frame orientation and the finder rectangle in
         * frame pixels, publishes the finder corners to the host, and then queues the handler
         * tasks.
         */
        private fun analyzeFrame(_frameBuffer: ByteArray) {
            val handled = AtomicBoolean(false)
            val width = frameWidth
            val height = frameHeight
            // For example, a displayOrientation of 90 becomes (90 + 180) % 360 = 270 when
            // needsOrientationFlip returns true.
            val frameOrientation = if (needsOrientationFlip()) {
                (this@CameraView.displayOrientation + 180) % 360
            } else {
                this@CameraView.displayOrientation
            }
            var previewLayoutRect = RectF(0.0f, 0.0f, 1.0f, 1.0f)
            val parameters = this@CameraView.cameraParameters
            var finderRect: Rect? = null
            if (parameters != null) {
                val previewSize = parameters.previewSize
                val previewWidth: Int
                val previewHeight: Int
                // Swaps the preview dimensions so the width matches the rotated frame: a 1920x1080
                // preview seen at 90 or 270 degrees becomes 1080 wide and 1920 high.
                if (frameOrientation != 0 && frameOrientation != 180) {
                    previewWidth = minOf(previewSize.width, previewSize.height)
                    previewHeight = maxOf(previewSize.width, previewSize.height)
                } else {
                    previewWidth = maxOf(previewSize.width, previewSize.height)
                    previewHeight = minOf(previewSize.width, previewSize.height)
                }
                val cameraHost = this@CameraView.cameraHost as PictureCameraController
                val previewMode = cameraHost.previewScaleType
                val finderLayoutRect = calculateFinderRect(previewWidth, previewHeight, previewMode)
                previewLayoutRect = getDefaultPreviewLayoutRect(previewWidth, previewHeight, previewMode)
                if (finderLayoutRect != null) {
                    val widthF = previewWidth.toFloat()
                    val heightF = previewHeight.toFloat()
                    // Scales the normalized finder into frame pixels; for example a finder of
                    // 0.1..0.9 by 0.2..0.8 on a 1080x1920 frame gives Rect(108, 384, 972, 1536).
                    val rect = Rect(
                        (finderLayoutRect.left * widthF).toInt(), (finderLayoutRect.top * heightF).toInt(),
                        (widthF * finderLayoutRect.right).toInt(), (finderLayoutRect.bottom * heightF).toInt()
                    )
                    finderRect = rect
                    // calculateFinderRect clamps every edge to 0..1, so this check fires when the
                    // finder maps to zero or negative width or height; the frame is then released
                    // without reaching any handler.
                    if (rect.left < 0 || rect.left > previewWidth || rect.top < 0 || rect.top > previewHeight ||
                        rect.right < 0 || rect.right > previewWidth || rect.bottom < 0 || rect.bottom > previewHeight ||
                        rect.width() <= 0 || rect.height() <= 0
                    ) {
                        logger.e("Camera", "Finder overlay layout does not fit to the Camera preview frame.")
                        releaseFrame(_frameBuffer)
                        return
                    }
                    // Corners are listed clockwise from top-left in normalized coordinates; the
                    // host gets an empty list when no visible finder view is found.
                    cameraHost.finderRect = (
                        listOf(
                            PointF(finderLayoutRect.left, finderLayoutRect.top),
                            PointF(finderLayoutRect.right, finderLayoutRect.top),
                            PointF(finderLayoutRect.right, finderLayoutRect.bottom),
                            PointF(finderLayoutRect.left, finderLayoutRect.bottom)
                        )
                    )
                } else {
                    cameraHost.finderRect = emptyList()
                }
            }
            // Front camera frames are mirrored before they reach the handlers
            val finalFrame = if ((this@CameraView.cameraHost as PictureCameraController).cameraFacing == CameraModule.FRONT) {
                mirrorFrame(_frameBuffer)
            } else {
                _frameBuffer
            }
            // The lock is held only while tasks are queued; the handler tasks themselves run after
            // analyzeFrame returns, on the same thread.
            synchronized(frameHandlers) {
                for (frameHandler in frameHandlers) {
                    dispatchToHandler(handled, frameHandler, finalFrame, width, height, frameOrientation, finderRect, previewLayoutRect)
                }
            }
            // Queued after every handler task, so on the single executor thread the buffer goes to
            // y only after all handlers for this frame have run.
            releaseFrame(_frameBuffer)
        }

        /**
         * pendingFrames is decremented and the buffer passed to y whether or not a handler
         * claimed the frame.
         */
        private fun releaseFrame(_frameBuffer: ByteArray) {
            // Once the executor is shut down nothing is queued, so the buffer is not passed to y.
            if (!this.executor.isShutdown) {
                try {
                    this.executor.execute {
                        logger.logMethod()
                        pendingFrames.decrementAndGet()
                        this@CameraView.y(_frameBuffer)
                    }
                } catch (exc: Exception) {
                    logger.logException(exc)
                }
            }
        }

        /**
         * NV21 uses 12 bits per pixel, so a 1920x1080 frame needs 1920 * 1080 * 12 / 8 = 3,110,400
         * bytes.
         */
        fun allocateBuffer(width: Int, height: Int): ByteArray =
            ByteArray(height * width * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8)

        /**
         * Decodes the NV21 buffer to a bitmap, flips it, and re-encodes it into a new NV21 array,
         * leaving the camera buffer unchanged for releaseFrame; both intermediate bitmaps are
         * recycled before returning.
         */
        private fun mirrorFrame(_frameBuffer: ByteArray): ByteArray {
            val convertNV21ToBitmap = PreviewImageUtil.convertNV21ToBitmap(_frameBuffer, frameWidth, frameHeight, 0)
            val matrix = Matrix()
            // At 0 or 180 degrees the image is flipped left to right; at 90 or 270 it is flipped
            // top to bottom.
            if (this@CameraView.displayOrientation == 0 || this@CameraView.displayOrientation == 180) {
                matrix.preScale(-1.0f, 1.0f)
            } else {
                matrix.preScale(1.0f, -1.0f)
            }
            val createBitmap = Bitmap.createBitmap(convertNV21ToBitmap, 0, 0, frameWidth, frameHeight, matrix, true)
            val bitmapToNv21 =
                CameraImageUtils.bitmapToNv21(createBitmap, frameWidth, frameHeight)
            convertNV21ToBitmap.recycle()
            createBitmap.recycle()
            return bitmapToNv21
        }

        private fun hasPendingFrames(): Boolean =
            this.pendingFrames.get() >= 1

        /**
         * Returns true only when CameraInfo reports facing 1 (CAMERA_FACING_FRONT) and
         * displayOrientation is 90 or 270, that is, not a multiple of 180.
         */
        private fun needsOrientationFlip(): Boolean {
            val cameraInfo = Camera.CameraInfo()
            Camera.getCameraInfo(this@CameraView.cameraHost.a(), cameraInfo)
            return if (cameraInfo.facing != 1 || this@CameraView.displayOrientation % 180 == 0) {
                false
            } else {
                true
            }
        }

        /**
         * Holds the same lock as resetBuffers; null buffers are ignored, and while a frame is
         * still counted as pending the new buffer goes straight to y without being analyzed.
         */
        @Synchronized
        override fun onPreviewFrame(_frameBuffer: ByteArray?, cameraObj: Camera) {
            if (_frameBuffer != null) {
                if (hasPendingFrames()) {
                    this@CameraView.y(_frameBuffer)
                    logger.e("Camera", "Frame rejected - too many frames in processing")
                    return
                }
                synchronized(this.frameHandlers) { dispatchFrame(_frameBuffer) }
            }
        }

        /**
         * Adds and removes hold the same lock that analyzeFrame holds while looping, so the set
         * does not change during an iteration.
         */
        override fun addFrameHandler(frameHandler: FrameHandler) {
            logger.logMethod()
            synchronized(this.frameHandlers) { this.frameHandlers.add(frameHandler) }
        }

        override fun removeFrameHandler(frameHandler: FrameHandler) {
            logger.logMethod()
            synchronized(this.frameHandlers) { this.frameHandlers.remove(frameHandler) }
        }
    }

    /**
     * The work runs on the view's handler, which is null while the view is detached, and then
     * nothing happens; the capability is read from camera id 0, and a RuntimeException from the
     * camera is only logged.
     */
    fun setShutterSound(enabled: Boolean) {
        logger.logMethod()
        handler?.post {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(0, info)
            val camera = openedCamera
            if (camera != null && info.canDisableShutterSound) {
                try {
                    camera.enableShutterSound(enabled)
                } catch (exc: RuntimeException) {
                    LogInstrumentation.e("CameraView", "Could not work with camera?", exc)
                }
            }
        }
    }

    /**
     * Get preview frames buffer
     * @return PreviewBuffer instance for attaching frame handlers etc.
     */
    val previewBuffer: PreviewBuffer
        get() {
            return this.frameDispatcher
        }

    /**
     * Sets currently active zoom value for the camera view.
     *
     * @param zoom is absolute zoom ratio, e.g. 2.0 for a twofold zoom
     * @see Camera.Parameters.getZoomRatios
     */
    fun setAbsoluteZoomValue(zoom: Float) {
        // Stores the value first so P can reapply it through applyAbsoluteZoom; the camera change
        // itself happens later on the view's handler.
        this.absoluteZoomValue = zoom
        handler?.post {
            val camera = openedCamera
            if (camera != null) {
                try {
                    val parameters = camera.parameters
                    val zoomRatios = parameters.zoomRatios
                    val currentRatio: Int? = zoomRatios[parameters.zoom]
                    val maxZoom = zoomRatios[parameters.maxZoom] / 100
                    val minZoom = zoomRatios[0] / 100
                    val zoomAsCameraStep = absoluteZoomValue * 100
                    // For example, zoom 2.0 with ratios [100, 150, 200, 250, 300] gives step 2,
                    // the index of ratio 200.
                    val newZoom = findZoomStep(minZoom, maxZoom, parameters, zoomRatios, zoomAsCameraStep)
                    // Starts a smooth zoom when the device supports it, otherwise writes the step
                    // into the parameters object.
                    if (newZoom != parameters.zoom && parameters.isZoomSupported) {
                        if (parameters.isSmoothZoomSupported) {
                            camera.startSmoothZoom(newZoom)
                        } else {
                            parameters.zoom = newZoom
                        }
                        val transaction = S(newZoom)
                        transaction.c = Runnable { setCameraParametersSync(camera.parameters) }
                        transaction.a()
                    }
                } catch (exc: RuntimeException) {
                    logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
                }
            }
        }
    }

    /**
     * Sets zoomRange for current camera view.
     *
     *
     * ZoomRange is optical zoom range in which device is able to zoom picture.
     * Different devices have different optical zoom ranges.
     *
     * @param zoomRange zoom range where:
     * minimum value means unzoomed picture.
     * maximum value means 100% zoomed picture.
     */
    fun setOpticalZoomRange(zoomRange: ZoomRange) {
        // Pulls the current level into the new range; an unset level of -1 falls below any range
        // minimum of at least -1, so range 0.2..0.8 sets the level to 0.2 and queues that zoom.
        this.opticalZoomRange = zoomRange
        if (this.opticalZoomLevel < zoomRange.minZoomRatio) {
            setOpticalZoomLevel(zoomRange.minZoomRatio)
        }
        if (this.opticalZoomLevel > zoomRange.maxZoomRatio) {
            setOpticalZoomLevel(zoomRange.maxZoomRatio)
        }
    }

    /**
     * Sets currently active zoom value for the camera view as a fraction of the maximum camera zoom step.
     *
     * @param zoomLevel is the optical zoom level.
     */
    fun setOpticalZoomLevel(zoomLevel: Float) {
        // Stores the fraction and converts it to a step on the view's handler; with maxZoom 30, a
        // level of 0.5 gives step 15, and toInt truncates toward zero.
        this.opticalZoomLevel = zoomLevel
        handler?.post {
            val camera = openedCamera
            if (camera != null) {
                try {
                    val parameters = camera.parameters
                    val zoom = parameters.zoom
                    val newZoom = (parameters.maxZoom * opticalZoomLevel).toInt()
                    if (newZoom != zoom) {
                        val transaction = S(newZoom)
                        transaction.c = Runnable { setCameraParametersSync(camera.parameters) }
                        transaction.a()
                    }
                } catch (exc: RuntimeException) {
                    logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
                }
            }
        }
    }

    /**
     * Sets currently active zoom value for the camera view, starting from 0 and ending in 1.
     *
     * @param zoom is relative zoom value in the range between 0 and 1
     */
    fun setNormalizedZoomValue(zoom: Float) {
        setOpticalZoomLevel(zoom)
    }

    /**
     * Keeps the camera only after super.L has run, and posts the open callback so it runs on the
     * UI thread.
     */
    override fun L(camera: Camera) {
        logger.logMethod()
        super.L(camera)
        this.openedCamera = camera
        this.post { cameraOpenCallback.onCameraOpened() }
    }

    /**
     * Called from P with parameters that P commits afterwards; it does nothing while the absolute
     * zoom is unset (-1) or no camera has been opened yet.
     */
    fun applyAbsoluteZoom(cameraParameters: Camera.Parameters) {
        if (this.absoluteZoomValue != -1.0f) {
            val camera = openedCamera
            if (camera != null) {
                try {
                    val zoomRatios = cameraParameters.zoomRatios
                    val maxZoom = zoomRatios[cameraParameters.maxZoom] / 100
                    val minZoom = zoomRatios[0] / 100
                    val zoomAsCameraStep = absoluteZoomValue * 100
                    applyZoom(findZoomStep(minZoom, maxZoom, cameraParameters, zoomRatios, zoomAsCameraStep), cameraParameters.zoom, cameraParameters, camera)
                } catch (e: RuntimeException) {
                    this.logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
                }
            }
        }
    }

    /**
     * Format 256 is ImageFormat.JPEG and 100 is the highest JPEG quality; the "text" scene mode is
     * chosen only when the device lists it.
     */
    @Throws(CameraParametersException::class)
    fun applyPictureParameters(cameraParameters: Camera.Parameters) {
        val pictureSize = cameraHost.f(null, cameraParameters)
        cameraParameters.setPictureSize(pictureSize.width, pictureSize.height)
        cameraParameters.pictureFormat = 256
        cameraParameters.jpegQuality = 100
        val supportedSceneModes = cameraParameters.supportedSceneModes
        if (supportedSceneModes != null && supportedSceneModes.contains("text")) {
            cameraParameters.sceneMode = "text"
        }
    }

    /**
     * Looks for the finder view in the grandparent first and then one level higher, and passes it
     * the frame size rotated the same way analyzeFrame rotates it.
     */
    fun updateCameraParametersView(previewSize: Camera.Size) {
        if (parent != null && parent.parent != null && finderViewId != -1) {
            val container = parent.parent as? ViewGroup
            if (container != null) {
                var finderView: View? = container.findViewById<View>(finderViewId)
                if (finderView == null) {
                    val outerContainer = container.parent as? ViewGroup ?: return
                    finderView = outerContainer.findViewById<View>(finderViewId) ?: return
                }
                if (finderView is CameraFinderView) {
                    val orientation = getDisplayOrientation()
                    val frameWidth: Int
                    val frameHeight: Int
                    if (orientation != 0 && orientation != 180) {
                        frameWidth = minOf(previewSize.width, previewSize.height)
                        frameHeight = maxOf(previewSize.width, previewSize.height)
                    } else {
                        frameWidth = maxOf(previewSize.width, previewSize.height)
                        frameHeight = minOf(previewSize.width, previewSize.height)
                    }
                    finderView.setCameraParameters(frameWidth, frameHeight, (this.cameraHost as PictureCameraController).previewScaleType)
                }
            }
        }
    }

    /**
     * Returns the index before the first zoom ratio that exceeds [zoomAsCameraStep].
     */
    private fun findZoomStep(minZoom: Int, maxZoom: Int, cameraParameters: Camera.Parameters, zoomRatios: List<Int>, zoomAsCameraStep: Float): Int {
        if (this.absoluteZoomValue <= minZoom) {
            return 0
        }
        if (this.absoluteZoomValue >= maxZoom) {
            return cameraParameters.maxZoom
        }
        return zoomRatios.indexOfFirst { it > zoomAsCameraStep } - 1
    }

    /**
     * Returns the finder view bounds relative to the scaled preview, or null if there is no visible finder view.
     */
    private fun calculateFinderRect(previewWidth: Int, previewHeight: Int, previewMode: CameraPreviewMode): RectF? {
        if (parent != null && parent.parent != null) {
            val viewGroup = parent.parent as? ViewGroup ?: return null
            if (this.finderViewId == -1) {
                return null
            }
            val findViewById = viewGroup.findViewById<View>(this.finderViewId)
            // A visibility of 0 is View.VISIBLE; a hidden or missing finder gives null.
            if (findViewById != null && findViewById.visibility == 0) {
                val measuredWidth = viewGroup.measuredWidth
                val measuredHeight = viewGroup.measuredHeight
                val rect = Rect()
                findViewById.getDrawingRect(rect)
                viewGroup.offsetDescendantRectToMyCoords(findViewById, rect)
                var paddingLeft = findViewById.paddingLeft
                var paddingRight = findViewById.paddingRight
                var paddingTop = findViewById.paddingTop
                var paddingBottom = findViewById.paddingBottom
                if (findViewById is FinderOverlayView) {
                    paddingLeft = findViewById.overlayLeftPadding
                    paddingRight = findViewById.overlayRightPadding
                    paddingTop = findViewById.overlayTopPadding
                    paddingBottom = findViewById.overlayBottomPadding
                }
                val rect2 = Rect(paddingLeft + rect.left, paddingTop + rect.top, rect.right - paddingRight, rect.bottom - paddingBottom)
                val d = measuredHeight / previewHeight.toDouble()
                val d2 = measuredWidth / previewWidth.toDouble()
                val scaledWidth: Int
                val scaledHeight: Int
                // FILL_IN scales by the larger of the two factors so the preview covers the
                // container; any other mode scales by the smaller one, so the preview fits inside
                // it.
                if (if (previewMode == CameraPreviewMode.FILL_IN) !(d > d2) else d > d2) {
                    scaledHeight = (previewHeight.toDouble() * d2).toInt()
                    scaledWidth = measuredWidth
                } else {
                    scaledWidth = (previewWidth.toDouble() * d).toInt()
                    scaledHeight = measuredHeight
                }
                // The offsets are positive when the scaled preview overflows the container and
                // negative when it is letterboxed inside it.
                val offsetX = (scaledWidth - measuredWidth) / 2
                val offsetY = (scaledHeight - measuredHeight) / 2
                val top = ((rect2.top + offsetY).toFloat() / scaledHeight.toFloat()).coerceIn(0.0f, 1.0f)
                val left = ((rect2.left + offsetX).toFloat() / scaledWidth.toFloat()).coerceIn(0.0f, 1.0f)
                val bottom = ((offsetY + rect2.bottom).toFloat() / scaledHeight.toFloat()).coerceIn(0.0f, 1.0f)
                val right = ((offsetX + rect2.right).toFloat() / scaledWidth.toFloat()).coerceIn(0.0f, 1.0f)
                return RectF(left, top, right, bottom)
            }
        }
        return null
    }

    /**
     * Acts only when the step differs from the current one and zoom is supported; a smooth zoom
     * goes to the camera directly, while a plain zoom is only written to the parameters, which the
     * caller must commit.
     */
    private fun applyZoom(newZoom: Int, currentZoom: Int?, cameraParameters: Camera.Parameters, camera: Camera) {
        if ((currentZoom == null || newZoom != currentZoom) && cameraParameters.isZoomSupported) {
            if (cameraParameters.isSmoothZoomSupported) {
                camera.startSmoothZoom(newZoom)
            } else {
                cameraParameters.zoom = newZoom
            }
        }
    }

    /**
     * Runs only while the preview is active; the touch and polygon focus state is cleared first,
     * so applyFocusAreas falls back to the centred default area, and absolute zoom is applied
     * after optical zoom, so its value is written last.
     */
    override fun P() {
        logger.logMethod()
        if (previewActive) {
            focusPolygon = emptyList()
            touchFocusRect = null
            autoFocusInProgress = false
            val cameraParameters = getCameraParameters()
            if (cameraParameters != null) {
                try {
                    applyPictureParameters(cameraParameters)
                    applyFocusAreas(cameraParameters)
                    applyOpticalZoom(cameraParameters)
                    applyAbsoluteZoom(cameraParameters)
                    setCameraParametersSync(cameraParameters)
                    val previewSize = getPreviewSize()
                    if (previewSize != null) {
                        // Buffers are sized after the parameters are committed, and the view
                        // updates are posted so they run on the UI thread after this call.
                        this.frameDispatcher.resetBuffers(previewSize.width, previewSize.height)
                        post {
                            updateCameraParametersView(previewSize)
                            updatePolygonViewLayout(Size(previewSize.width, previewSize.height))
                        }
                    }
                } catch (cameraParametersException: CameraParametersException) {
                    this.logger.logException(cameraParametersException)
                }
                super.P()
            }
            // Switches to continuous focus one second after the parameters are applied.
            postDelayed(focusResetRunnable, 1000L)
        }
    }

    /**
     * Posts a_2.i(this) to a_2.v_2 only while the preview is active and parameters are available.
     */
    override fun O() {
        logger.logMethod()
        if (this.previewActive && this.getCameraParameters() != null) {
            a_2.v_2.post(a_2.i(this))
        }
    }

    /**
     * The pending focus reset is removed before super.M, and the preview callback is cleared under
     * the dispatcher lock, so it cannot interleave with onPreviewFrame or resetBuffers.
     */
    override fun M() {
        logger.logMethod()
        removeCallbacks(focusResetRunnable)
        super.M()
        previewActive = false
        synchronized(frameDispatcher) {
            setPreviewCallback(null)
        }
    }

    override fun N() {
        logger.logMethod()
        super.N()
        previewActive = true
    }

    /**
     * A white focus square still on screen turns red through showFocusResult(false) and is hidden
     * one second later; one that already shows a result is hidden at once.
     */
    fun cancelAutoFocus() {
        logger.logMethod()
        a_2.v_2.post(CancelAutoFocusTask(this))
        autoFocusInProgress = false
        focusResetHandler.removeCallbacks(focusResetRunnable)
        post { showFocusResult(false) }
    }

    /**
     * Run by focusResetRunnable 1 second after P and 5 seconds after an autofocus starts, unless
     * onAutoFocus removes it first; a RuntimeException from the parameters is only logged.
     */
    fun continuousFocus() {
        logger.logMethod()
        cancelAutoFocus()
        try {
            val cameraParameters = getCameraParameters()
            Utils.enableContinuousFocus(cameraParameters)
            setCameraParameters(cameraParameters)
        } catch (exc: RuntimeException) {
            logger.logException(exc)
        }
    }

    /**
     * The same single area is used for focus and metering, and each is set only when the device
     * supports at least one area of that kind.
     */
    private fun applyFocusAreas(parameters: Camera.Parameters) {
        if (parameters.maxNumFocusAreas > 0) {
            parameters.focusAreas = areas
        }
        if (parameters.maxNumMeteringAreas > 0) {
            parameters.meteringAreas = areas
        }
    }

    /**
     * Uses the touch square first, then the focus polygon, and otherwise a centred square from -75
     * to 75 in the camera's -1000..1000 area space; weight 1000 is the largest weight Camera.Area
     * accepts.
     */
    private val areas: List<Camera.Area>
        get() {
            val rect: Rect
            if (touchFocusRect != null) {
                // For example, a tap at x 540 in a 1080-pixel-wide view gives a left edge of 465,
                // and 465/1080 ≈ 0.431 maps to -139.
                val left = toFocusCoordinate(touchFocusRect!!.left.toFloat() / width)
                val top = toFocusCoordinate(touchFocusRect!!.top.toFloat() / height)
                val right = toFocusCoordinate(touchFocusRect!!.right.toFloat() / width)
                val bottom = toFocusCoordinate(touchFocusRect!!.bottom.toFloat() / height)
                rect = Rect(left, top, right, bottom)
            } else if (focusPolygon.isNotEmpty()) {
                var maxX = 0.0f
                var minX = 1.0f
                var minY = 1.0f
                var maxY = 0.0f
                for (point in focusPolygon) {
                    minX = Math.min(point.x, minX)
                    maxX = Math.max(point.x, maxX)
                    minY = Math.min(point.y, minY)
                    maxY = Math.max(point.y, maxY)
                }
                // The polygon gives the vertical bounds; horizontally the area is 0.15 wide (0.075
                // on each side of halfWidth).
                val halfWidth = (maxX - minX) / 2
                rect = Rect(
                    toFocusCoordinate(halfWidth - 0.075f),
                    toFocusCoordinate(minY),
                    toFocusCoordinate(halfWidth + 0.075f),
                    toFocusCoordinate(maxY)
                )
            } else {
                rect = Rect(-75, -75, 75, 75)
            }
            val list = ArrayList<Camera.Area>()
            list.add(Camera.Area(rect, 1000))
            return list
        }

    /**
     * The level times maxZoom is truncated, so level 0.5 with maxZoom 25 gives step 12.
     */
    private fun applyOpticalZoom(cameraParameters: Camera.Parameters) {
        if (this.opticalZoomLevel != -1.0f) {
            val camera = this.openedCamera
            if (camera != null) {
                val zoom = cameraParameters.zoom
                val maxZoom = cameraParameters.maxZoom
                this.applyZoom((this.opticalZoomLevel * maxZoom.toFloat()).toInt(), zoom, cameraParameters, camera)
            }
        }
    }

    /**
     * Adds one condition to the base check: it returns false while an autofocus run from this view
     * is in progress.
     */
    override fun I(): Boolean {
        logger.logMethod()
        return super.I() && !this.autoFocusInProgress
    }

    /**
     * The focus square is drawn after the children, so it sits on top of the preview.
     */
    public override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val rect = touchFocusRect
        if (rect != null) {
            canvas.drawRect(rect, this.focusPaint)
        }
    }

    /**
     * Recreates a frame executor that a previous detach shut down, and rebuilds the pinch detector
     * if pinch zoom is enabled.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        frameDispatcher.restartExecutor()
        updateScaleGestureDetector()
    }

    /**
     * shutdown still lets tasks that are already queued run, and onAttachedToWindow creates a new
     * executor.
     */
    public override fun onDetachedFromWindow() {
        logger.logMethod()
        super.onDetachedFromWindow()
        // Dispatch calls see isShutdown and queue nothing until the view is attached again.
        frameDispatcher.executor.shutdown()
    }

    /**
     * Returns the visible part of the preview when it fills the view, or the whole preview in FIT_IN mode.
     */
    private fun getDefaultPreviewLayoutRect(imageWidth: Int, imageHeight: Int, previewMode: CameraPreviewMode): RectF {
        if (previewMode == CameraPreviewMode.FIT_IN) {
            return RectF(0.0f, 0.0f, 1.0f, 1.0f)
        }
        val measuredWidth = getMeasuredWidth()
        val measuredHeight = getMeasuredHeight()
        var scaledWidth = measuredWidth
        var scaledHeight = measuredHeight
        // This branch always uses the larger scale, because FIT_IN returned above; for a 1080x1920
        // view and a 1080x1440 image the width scales to 1440, giving RectF(0.125, 0, 0.875, 1).
        if (measuredHeight.toDouble() / imageHeight.toDouble() > measuredWidth.toDouble() / imageWidth.toDouble()) {
            scaledWidth = (imageWidth.toDouble() * (measuredHeight.toDouble() / imageHeight.toDouble())).toInt()
        } else {
            scaledHeight = (imageHeight.toDouble() * (measuredWidth.toDouble() / imageWidth.toDouble())).toInt()
        }
        val min = (((scaledHeight - measuredHeight) / 2).toFloat() / scaledHeight.toFloat()).coerceIn(0.0f, 1.0f)
        val min2 = (((scaledWidth - measuredWidth) / 2).toFloat() / scaledWidth.toFloat()).coerceIn(0.0f, 1.0f)
        return RectF(min2, min, ((scaledWidth - ((scaledWidth - measuredWidth) / 2)).toFloat() / scaledWidth.toFloat()).coerceIn(0.0f, 1.0f), ((scaledHeight - ((scaledHeight - measuredHeight) / 2)).toFloat() / scaledHeight.toFloat()).coerceIn(0.0f, 1.0f))
    }

    /**
     * Synchronized on the view instance, so concurrent Q calls run one at a time.
     */
    @Synchronized
    override fun Q(xact: CaptureTransaction) {
        logger.logMethod()
        super.Q(xact)
    }

    /**
     * Positions the polygon view over the area covered by the scaled preview.
     */
    fun adjustPolygonView(container: View, polygonView: View, previewSize: Size) {
        val display = getDisplay()
        if (display != null) {
            var size = previewSize
            val rotation = display.rotation
            // In a natural-portrait rotation, when container and preview disagree on orientation,
            // the preview size is swapped before scaling.
            if (ScaleTypeTransform.isNaturalPortrait(context, rotation) && !hasSameOrientation(container, size)) {
                size = Size(size.height, size.width)
            }
            val fitScaleWithBufferAspectRatio = when ((cameraHost as PictureCameraController).previewScaleType) {
                CameraPreviewMode.FIT_IN -> ScaleTypeTransform.getFitScaleWithBufferAspectRatio(container, size)
                CameraPreviewMode.FILL_IN -> ScaleTypeTransform.getFillScaleWithBufferAspectRatio(container, size)
            }
            val measuredWidth = container.measuredWidth
            val measuredHeight = container.measuredHeight
            val f = measuredWidth.toFloat()
            // The pair holds fractions of the container's width and height; for a 1080x1920
            // container and (1.0, 0.75), the scaled height is 1440, and the top and bottom margins
            // are each 240.
            val scaledWidth = fitScaleWithBufferAspectRatio.first.toFloat() * f
            val f2 = measuredHeight.toFloat()
            val scaledHeight = fitScaleWithBufferAspectRatio.second.toFloat() * f2
            val layoutParams = polygonView.layoutParams as FrameLayout.LayoutParams
            layoutParams.leftMargin = ((f - scaledWidth) / 2).toInt()
            layoutParams.rightMargin = layoutParams.leftMargin
            layoutParams.topMargin = ((f2 - scaledHeight) / 2).toInt()
            layoutParams.bottomMargin = layoutParams.topMargin
            polygonView.layoutParams = layoutParams
        }
    }

    /**
     * Uses the first BasePolygonView among the grandparent's children and sizes it against this
     * view's measured size; nothing happens if there is none.
     */
    private fun updatePolygonViewLayout(previewSize: Size) {
        val polygonView = (parent?.parent as? ViewGroup)
            ?.children
            ?.firstOrNull { it is BasePolygonView } ?: return
        adjustPolygonView(this, polygonView, previewSize)
    }

    /**
     * True when both are landscape (or square) or both are portrait; a 1080x1920 container with a
     * 1920x1080 preview gives false.
     */
    fun hasSameOrientation(container: View, previewSize: Size): Boolean =
        container.measuredWidth >= container.measuredHeight && previewSize.width >= previewSize.height || container.measuredWidth < container.measuredHeight && previewSize.width < previewSize.height

    /**
     * Colour -1 is opaque white, the pending state set by focusOnTouch: from white the square
     * turns green or red and fades to transparent after one second, and from any other colour it
     * is hidden at once; nothing happens without a touch square.
     */
    fun showFocusResult(success: Boolean) {
        if (this.touchFocusRect != null) {
            if (this.focusPaint.color != -1) {
                this.focusPaint.alpha = 0
                this.invalidate()
            } else {
                this.focusPaint.color = ContextCompat.getColor(this.context, if (success) android.R.color.holo_green_light else android.R.color.holo_red_light)
                this.invalidate()
                this.postDelayed({
                    if (focusPaint.color != -1) {
                        focusPaint.alpha = 0
                        invalidate()
                    }
                }, 1000L)
            }
        }
    }

    /**
     * -1 turns off finder lookup in calculateFinderRect and updateCameraParametersView.
     */
    fun setFinderViewId(finderViewId: Int) {
        this.finderViewId = finderViewId
    }

    /**
     * Enables or disables autofocus on touch
     *
     * @param autoFocusOnTouch
     */
    fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        this.autoFocusOnTouch = autoFocusOnTouch
    }

    /**
     * Set cameraModule for current view.
     *
     * @param cameraModule Instance of cameraModule
     */
    fun setCameraModule(cameraModule: CameraModule) {
        (cameraHost as PictureCameraController).cameraFacing = cameraModule
    }

    /**
     * The result is shown and the base class notified only while a run from autoFocus is pending;
     * the success timestamp and the client callback are updated on every call, on the UI thread.
     */
    override fun onAutoFocus(success: Boolean, camera: Camera) {
        logger.logMethod()
        post {
            if (autoFocusInProgress) {
                showFocusResult(success)
                focusResetHandler.removeCallbacks(focusResetRunnable)
                autoFocusInProgress = false
                super.onAutoFocus(success, camera)
            }
            lastFocusSuccessTime = if (success) System.currentTimeMillis() else 0L
            autofocusCallback.onAutoFocusCompleted()
        }
    }

    fun setCaptureCallback(captureCallback: CaptureCallback) {
        logger.logMethod()
        (cameraHost as PictureCameraController).setImageCapturedCallback { captureCallback.onImageCaptured() }
    }

    fun removePictureCallback(pictureCallback: PictureCallback) {
        logger.logMethod()
        (cameraHost as PictureCameraController).removePictureCallback(pictureCallback)
    }

    fun addPictureCallback(pictureCallback: PictureCallback) {
        logger.logMethod()
        (cameraHost as PictureCameraController).addPictureCallback(pictureCallback)
    }

    /**
     * Setter for camera open callback
     */
    fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback?) {
        logger.logMethod()
        this.cameraOpenCallback = cameraOpenCallback ?: CameraOpenCallback.NO_OP
    }

    /**
     * Setter for Autofocus callback
     */
    fun setAutofocusCallback(autofocusCallback: AutofocusCallback?) {
        logger.logMethod()
        this.autofocusCallback = autofocusCallback ?: AutofocusCallback.noOp()
    }

    fun autoFocus() {
        logger.logMethod()
        post {
            // Skip a new focus run shortly after a successful one
            if (System.currentTimeMillis() - lastFocusSuccessTime >= 3000L && I()) {
                focusResetHandler.removeCallbacks(focusResetRunnable)
                focusResetHandler.postDelayed(focusResetRunnable, 5000L)
                autoFocusInProgress = true
                try {
                    val parameters = getCameraParameters()
                    Utils.enableAutoFocus(parameters)
                    // The focus mode and areas are committed before StartAutoFocusTask is queued,
                    // so the run uses the current touch square or the default area.
                    applyFocusAreas(parameters)
                    setCameraParameters(parameters)
                    a_2.v_2.post(StartAutoFocusTask(this))
                } catch (exc: RuntimeException) {
                    logger.logException(exc)
                }
                return@post
            }
            autofocusCallback.onAutoFocusCompleted()
        }
    }

    fun refreshPreview() {
        logger.logMethod()
        if (this.previewActive) {
            a_2.v_2.post(RefreshPreviewTask(this))
        }
    }

    /**
     * Turning it off drops the gesture detector; turning it back on builds a new one.
     */
    fun usePinchToZoom(usePinchToZoom: Boolean) {
        this.pinchToZoomEnabled.set(usePinchToZoom)
        updateScaleGestureDetector()
    }

    /**
     * An existing detector is kept, so a repeated enable does not replace the listener.
     */
    private fun updateScaleGestureDetector() {
        if (!this.pinchToZoomEnabled.get()) {
            this.scaleGestureDetector = null
        } else if (this.scaleGestureDetector == null) {
            val scaleGestureListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                // Moves to the supported ratio nearest to current times scale, clamped to the
                // optical range; for example, ratios [100, 120, 150, 200, 300] at ratio 120 with
                // factor 1.5 target 180, and the nearest is 200 (step 3); on a tie the later ratio
                // wins because the comparison is strict.
                private fun zoomByScale(scaleFactor: Float) {
                    val camera = openedCamera
                    if (camera != null) {
                        try {
                            val parameters = camera.parameters
                            val zoom = parameters.zoom
                            val zoomRatios = parameters.zoomRatios
                            val currentRatio = zoomRatios[zoom]
                            val targetRatio = currentRatio * scaleFactor
                            // Nearest supported zoom ratio to the pinched one
                            val closestRatio = zoomRatios.reduce { closest, ratio ->
                                if (abs(targetRatio.toInt() - closest) < abs(targetRatio.toInt() - ratio)) closest else ratio
                            }
                            val maxZoomStep = parameters.maxZoom.toFloat()
                            // The range fractions are turned into step indexes; a range outside
                            // 0..1 gives an index out of bounds, a RuntimeException that is caught
                            // and logged below.
                            val minRatio = zoomRatios[(opticalZoomRange.minZoomRatio * maxZoomStep).toInt()]
                            val maxRatio = zoomRatios[(maxZoomStep * opticalZoomRange.maxZoomRatio).toInt()]
                            var newRatio = if (closestRatio < minRatio) minRatio else closestRatio
                            if (newRatio > maxRatio) {
                                newRatio = maxRatio
                            }
                            if (newRatio != currentRatio) {
                                val transaction = S(zoomRatios.indexOf(newRatio))
                                transaction.c = Runnable { setCameraParametersSync(camera.parameters) }
                                transaction.a()
                            }
                        } catch (exc: RuntimeException) {
                            logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
                        }
                    }
                }

                // The zoom runs on the view's handler; returning true makes the detector measure
                // the next scale factor from this event.
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val scaleFactor = detector.scaleFactor
                    this@CameraView.handler?.post { zoomByScale(scaleFactor) }
                    return true
                }
            }
            this.scaleGestureDetector = ScaleGestureDetector(context, scaleGestureListener)
        }
    }

    /**
     * A multi-finger touch with pinch enabled cancels autofocus and is always consumed; action 0
     * is ACTION_DOWN, so only a single-finger down with focus allowed and tap-to-focus on starts
     * touch focus.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (this.pinchToZoomEnabled.get() && event.pointerCount > 1) {
            cancelAutoFocus()
            this.scaleGestureDetector?.onTouchEvent(event)
            true
        } else if (event.action != 0 || !this.I() || !this.autoFocusOnTouch || event.pointerCount != 1) {
            super.onTouchEvent(event)
        } else {
            focusOnTouch(event)
            true
        }
    }

    /**
     * The colour is reset to white so showFocusResult takes the result-colour path, and the
     * 75-pixel half-size gives a 150-pixel square.
     */
    private fun focusOnTouch(event: MotionEvent) {
        focusPaint.color = resources.getColor(android.R.color.white)
        val x = event.x
        val y = event.y
        val f = 75f
        this.touchFocusRect = Rect((x - f).toInt(), (y - f).toInt(), (x + f).toInt(), (y + f).toInt())
        this.invalidate()
        this.autoFocus()
    }

    /**
     * Maps a coordinate normalized to 0..1 onto the camera area range -1000..1000.
     */
    private fun toFocusCoordinate(coordinate: Float): Int {
        // For example, 0.25 maps to 0.25 * 2000 - 1000 = -500, and 1.2 maps to 1400, which is
        // clamped to 1000.
        return (coordinate * 1000 * 2 + -1000).roundToInt().coerceIn(-1000, 1000)
    }

    companion object
}
