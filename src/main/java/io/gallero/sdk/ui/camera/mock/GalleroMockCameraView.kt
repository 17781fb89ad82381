/*
 * Simulates a camera preview inside a FrameLayout by repeatedly decoding an image file named in a
 * Mock camera engine configuration and feeding it to registered frame handlers as NV21 frames.
 * Starting the preview (on attach, on resume or by call) waits 400 ms, then waits for a non-zero
 * measured size, then runs a lifecycle-scoped loop that re-reads the file on the IO dispatcher and
 * delivers the cached bitmap on the Default dispatcher once per configured interval. Each delivery
 * maps the finder overlay's on-screen rectangle into normalized frame coordinates so handlers get
 * the crop region. Taking a picture decodes a separate capture file, re-encodes it as JPEG, hands
 * the bytes to picture callbacks and stops the preview. A file or decode error sets a flag that
 * shows a message and halts the loop and all later starts.
 */
package io.gallero.sdk.ui.camera.mock

import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import camera.CameraEngine
import camera.CameraEngineHolder
import camera.CameraFinderView
import camera.CameraModule
import camera.CameraOpenCallback
import camera.CameraPreviewMode
import camera.CameraStateCallback
import camera.CameraTakePictureCallback
import camera.CaptureCallback
import camera.PictureCallback

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation

import databinding.MockCameraViewBinding

import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.core.EncryptionMode
import io.gallero.sdk.core.ImageRef
import io.gallero.sdk.core.PathImageLoadOptions
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.ui.camera.CameraStateCallbackWrapper
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.camera.UiZoomDelegate
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandler
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandlerImpl
import io.gallero.sdk.ui.camera.util.ScaleTypeTransform
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.view.unwrapLifecycleOwner

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A custom `FrameLayout` View, that is capable of getting data from a file,
 * that can be used to display some camera preview.
 *
 * Used with [io.gallero.sdk.camera.CameraViewType.Mock]
 */
@SuppressLint("SourceLockedOrientationActivity")
internal class GalleroMockCameraView(
    context: Context, attrs: AttributeSet?,
    config: CameraEngine.MockCameraEngine?
) : FrameLayout(context, attrs), IGalleroCameraView, UiZoomDelegate, DefaultLifecycleObserver,
    FinderViewAttributeHandler {

    companion object {
        private const val TAG = "GalleroMockCameraView"
        /**
         * Rotation values handed to picture callbacks: the orientation lock methods choose between
         * these two, and unlockOrientation always resets to the portrait value.
         */
        private const val PORTRAIT_ROTATION = 90
        private const val LANDSCAPE_ROTATION = 0
        /**
         * Debounce window used by startCameraDelayed, so several start requests arriving close
         * together (attach plus resume, for instance) collapse into a single start.
         */
        private const val START_DELAY_MS = 400L
    }

    /**
     * Supplies the finder view id read from the XML attributes; getFinderViewId and getFinderView
     * depend on it.
     */
    private val finderAttributeHandler = FinderViewAttributeHandlerImpl(context, attrs)

    /**
     * Guarded by synchronized blocks because deliverFrame reads it from the Default dispatcher
     * while add and remove run on the caller's thread.
     */
    private val frameHandlers: MutableSet<FrameHandler> = mutableSetOf()
    private val pictureCallbacks: MutableSet<PictureCallback> = mutableSetOf()
    private val cameraStateCallbacks: MutableSet<CameraStateCallbackWrapper> = mutableSetOf()
    private val takePictureCallbacks: MutableSet<CameraTakePictureCallback> = mutableSetOf()
    private var previewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN

    /**
     * Resolved once at construction: the explicit config wins, otherwise the globally held engine
     * is used if it is a Mock engine; in any other case construction throws, so the one-argument
     * constructor only works while a Mock engine is current.
     */
    private val configuration: CameraEngine.MockCameraEngine =
        config ?: (CameraEngineHolder.currentEngine as? CameraEngine.MockCameraEngine)
                ?: throw IllegalStateException("GalleroMockCameraView requires CameraViewType.Mock as input configuration")

    /**
     * Set by runWhenMeasured from the measured size and later read by fitPreviewToBitmap; the -1
     * values mean not measured yet.
     */
    private var viewWidth = -1
    private var viewHeight = -1
    private var previewWidth = -1
    private var previewHeight = -1
    /**
     * Retry budget and timings for frame file reads, copied from the configuration once and never
     * changed afterwards.
     */
    private val frameIntervalMs = configuration.delayBetweenFramesMs
    private val maxFrameAttempts = configuration.imageFileReadAttemptLimit
    private val retryDelayMs = configuration.imageFileReadAttemptDelay
    /**
     * Counts re-read attempts across every setupFrame call of this instance; it is never reset, so
     * the limit applies to the view's whole lifetime rather than to each load.
     */
    private var frameReadAttempts = 0
    private var polygonPoints: List<PointF> = emptyList()
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Inflated with attachToRoot true, so the layout's image and error views become children of
     * this FrameLayout.
     */
    private val binding: MockCameraViewBinding = MockCameraViewBinding.inflate(
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
        this, true
    )

    /**
     * Only stored and returned; nothing in this class waits on it.
     */
    private var delayAfterFocusCompleteMs = -1L
    private var supportedZoomRange: ZoomRange = ZoomRange(1.0F, 1.0F)

    /**
     * Sticky error flag: once showError sets it, nothing in this class clears it, and
     * startWhenLaidOut, startFrames, onResume and setupFrame all refuse to run.
     */
    private var errorShown = false
    private var finderHidden = false
    private var polygonHidden = false
    private var pictureRotation = 0

    private var cameraOpenCallback: CameraOpenCallback? = null
    private var captureCallback: CaptureCallback? = null
    private var lifecycleOwner: LifecycleOwner? = null

    constructor(context: Context) : this(context, null, null)

    private var nv21Frame: ByteArray? = null
    /**
     * Zero means no frame has been loaded yet; readFrameFile uses it to pick between the first
     * load (with retries) and a later change check.
     */
    private var frameFileLength = 0L // to detect frame file changes
    private var frameBitmap: Bitmap? = null

    /**
     * Handles to the three coroutines started in the lifecycle scope; stopPreview cancels all
     * three and clears them.
     */
    private var frameJob: Job? = null
    private var takePictureJob: Job? = null
    private var startCameraJob: Job? = null

    /**
     * Removes a specific registered `CameraStateCallback`.
     * @param cameraStateCallback the `CameraStateCallback` to remove.
     */
    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        // filter builds a separate list, so removing from the set inside forEach does not disturb
        // iteration; matching is by identity against the wrapped callback.
        cameraStateCallbacks
            .filter { it.stateCallback === cameraStateCallback }
            .forEach {
                getLifecycleOwner()?.lifecycle?.removeObserver(it)
                cameraStateCallbacks.remove(it)
            }
    }

    /**
     * Set [LifecycleOwner] for receiving lifecycle events from this camera view.
     * Automatically gets the [LifecycleOwner] from [Context] of this view.
     *
     * @param value the lifecycleOwner to set.
     */
    override fun setLifecycleOwner(value: LifecycleOwner?) {
        // Only adds this view as an observer of the new owner; the new owner also takes precedence
        // over the context-derived owners in getLifecycleOwner.
        this.lifecycleOwner = value
        value?.lifecycle?.addObserver(this)
    }

    /**
     * Clamps a normalized coordinate into [0, 1], for example -0.2 becomes 0 and 1.3 becomes 1;
     * NaN fails both comparisons and passes through unchanged.
     */
    private fun clampToUnit(rectCoordinates: Float): Float {
        if (rectCoordinates < 0) {
            return 0f
        }
        if (rectCoordinates > 1) {
            return 1f
        }
        return rectCoordinates
    }

    /**
     * Converts a bitmap to a byte array in JPEG format using buffered output.
     *
     * @param bitmap The bitmap to be converted.
     * @param quality The JPEG compression quality, 100 by default.
     * @return A byte array representing the bitmap in JPEG format.
     */
    fun bitmapToJpegByteArrayAdvanced(bitmap: Bitmap, quality: Int = 100): ByteArray {
        // The JPEG is written through a buffer into an in-memory stream, so the result is the
        // complete encoded file held as bytes.
        val byteArrayOutputStream = ByteArrayOutputStream()
        val bufferedOutputStream = BufferedOutputStream(byteArrayOutputStream)
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bufferedOutputStream)
        // The buffer must be flushed before the bytes are read, or its tail would be missing from
        // the returned array.
        bufferedOutputStream.flush()
        bufferedOutputStream.close()
        return byteArrayOutputStream.toByteArray()
    }

    /**
     * Downscales a bitmap if it exceeds the specified maximum image side size.
     *
     * This function checks if the provided [bitmap] exceeds the [maxImageSideSize].
     * If it does, the bitmap is resized while maintaining its aspect ratio.
     * The resized or original bitmap is then returned.
     *
     * @param bitmap The input bitmap to be potentially resized.
     * @param maxImageSideSize The maximum allowed size (width or height) for the output bitmap.
     * If a side is larger than this value, the bitmap will be scaled down to
     * fit within this size, preserving the aspect ratio.
     * @return The resized bitmap if the original dimensions exceeded the maximum,
     * otherwise, the original bitmap is returned without modification.
     */
    fun downscaleBitmap(bitmap: Bitmap, maxImageSideSize: Int = 1920): Bitmap {
        // If the bitmap is within the target size, return it as is
        val originalWidth = bitmap.width
        val originalHeight = bitmap.height

        // A bitmap within the limit is returned as the same instance, so callers cannot assume
        // they got a new bitmap.
        if (originalWidth <= maxImageSideSize && originalHeight <= maxImageSideSize) {
            return bitmap
        }

        // Calculate the new size while keeping the aspect ratio
        val scaleFactor: Float

        val matrix = Matrix()

        // The longer side drives the scale; for 4000x3000 with a 1920 limit the factor is
        // 1920/4000 = 0.48, giving 1920x1440, and a square or portrait image is scaled by its
        // height.
        if (originalWidth > maxImageSideSize || originalHeight > maxImageSideSize) {
            if (originalWidth > originalHeight) {
                scaleFactor = maxImageSideSize.toFloat() / originalWidth.toFloat()
            } else {
                scaleFactor = maxImageSideSize
                    .toFloat() / originalHeight.toFloat()
            }

            matrix.postScale(scaleFactor, scaleFactor)
        }

        // Creates a new bitmap through the scale matrix, with filtering turned off.
        val outputBitmap = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, false)

        return outputBitmap
    }

    /**
     * Looks up the finder by its configured id, first under the direct parent and then under the
     * grandparent; it returns null when neither holds it or when the found view is not a
     * CameraFinderView.
     */
    private fun getFinderView(): CameraFinderView? {
        // Try to get the finder view from the parent or its parent
        val parent = parent as? ViewGroup ?: return null

        var finderView: View? = parent.findViewById(getFinderViewId())
        if (finderView == null) {
            val parentView = parent.parent as? ViewGroup ?: return null
            finderView = parentView.findViewById(getFinderViewId())
            if (finderView == null) {
                return null
            }
        }
        return finderView as? CameraFinderView
    }

    /**
     * Null whenever no lifecycle owner can be found, and in that case every launch in this class
     * is skipped, so no frames, captures or error messages appear.
     */
    private val viewLifecycleScope: LifecycleCoroutineScope?
        get() = getLifecycleOwner()?.lifecycleScope

    private fun setPreviewHeight(value: Int) {
        previewHeight = value
    }

    private fun setPreviewWidth(value: Int) {
        previewWidth = value
    }

    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        val observed = CameraStateCallbackWrapper(cameraStateCallback)
        getLifecycleOwner()?.lifecycle?.addObserver(observed)
        cameraStateCallbacks.add(observed)
    }

    /**
     * Adds [FrameHandler] which will be called when camera view emits frames
     * @param frameHandler the [FrameHandler] to be added.
     */
    override fun addFrameHandler(frameHandler: FrameHandler) {
        // Same lock that deliverFrame takes while it snapshots the handlers.
        synchronized(frameHandlers) {
            frameHandlers.add(frameHandler)
        }
    }

    override fun addPictureCallback(pictureCallback: PictureCallback) {
        pictureCallbacks.add(pictureCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        takePictureCallbacks.add(cameraTakePictureCallback)
    }

    /**
     * Reports the missing file through showError as a side effect, which also sets the sticky
     * error flag.
     */
    private fun isInvalidImageFile(file: File): Boolean {
        if (!file.exists() || file.length() == 0L) {
            showError(" image file (${file.absolutePath}) not found or is of zero length.")
            return true
        }
        return false
    }

    /**
     * Runs after the start delay; frames begin only once the view has a non-zero size, while
     * hiding the finder and polygon views is tried right away on each start.
     */
    private fun startWhenLaidOut() {
        if (errorShown) {
            return
        }

        runWhenMeasured {
            startFrames()
        }

        // Hide finder & polygon views if the configuration asks for it
        hideFinderView()
        hidePolygonView()
    }

    private fun hideFinderView() {
        // Finds the first direct child of the parent that is a CameraFinderView (by type, not by
        // the configured id); the flag is set only when one was found, so each later start tries
        // again until it succeeds.
        if (configuration.tryHideFinderView && !finderHidden) {
            val parent = parent as? ViewGroup ?: return
            val finderView = parent.children.firstOrNull { it is CameraFinderView } ?: return
            finderView.visibility = View.GONE
            finderHidden = true
        }
    }

    private fun hidePolygonView() {
        if (configuration.tryHidePolygonView && !polygonHidden) {
            val parent = parent as? ViewGroup ?: return
            // Same approach as hideFinderView, applied to the first BasePolygonView among the
            // parent's direct children.
            val polygonView = parent.children.firstOrNull { it is BasePolygonView } ?: return
            polygonView.visibility = View.GONE
            polygonHidden = true
        }
    }

    private fun startCameraDelayed() {
        // Cancelling the pending job first is what makes repeated startPreview calls within 400 ms
        // result in one start.
        startCameraJob?.cancel()
        startCameraJob = viewLifecycleScope?.launch {
            delay(START_DELAY_MS)
            // Stops here if stopPreview cancelled the job during the delay.
            ensureActive()
            startWhenLaidOut()
        }
    }

    private fun startFrames() {
        frameJob?.cancel()
        // The style is applied before the error check, so the image view is restyled even when
        // frames will not start.
        binding.imageView.setBackgroundColor(Color.CYAN)
        binding.imageView.scaleType = ImageView.ScaleType.FIT_XY
        if (errorShown) {
            return
        }
        // The decoded frame is only shown on screen when the configuration asks for the debug
        // image; frames still reach handlers either way.
        binding.imageView.visibility = if (configuration.showDebugImage) View.VISIBLE else View.GONE
        // Reads the file once up front, then loops deliver-then-reread so a change to the file can
        // be picked up between frames; the loop ends only through cancellation or the error flag.
        frameJob = viewLifecycleScope?.launch {
            ensureActive()
            // Ends the loop as a cancellation once an error was shown, because showError does not
            // cancel the job itself.
            throwIfCancelled()
            withContext(Dispatchers.IO) { readFrameFile() }
            while (true) {
                ensureActive()
                throwIfCancelled()
                // Delivery and the frame interval wait run on the Default dispatcher; file reading
                // stays on IO.
                withContext(Dispatchers.Default) { processFrameLoop() }
                ensureActive()
                throwIfCancelled()
                withContext(Dispatchers.IO) { readFrameFile() }
            }
        }
    }

    /**
     * When no bitmap has been decoded yet, delivery is skipped but the interval still elapses.
     */
    private suspend fun processFrameLoop() {
        frameBitmap?.let { deliverFrame(it) }
        delay(frameIntervalMs)
    }

    /**
     * On the first load (length still zero) a missing file goes to setupFrame, which retries;
     * after a successful load, a missing or empty file is reported at once as an error.
     */
    private suspend fun readFrameFile() {
        val framePath = toFilePath(configuration.resourceProvider.frameImagePath)
        // A file URI without a path component also ends up here, because toFilePath maps it to an
        // empty string.
        if (framePath.isEmpty()) {
            showError("Frame image path is empty. Please set a valid path in the configuration.")
            return
        }
        val file = File(framePath)
        if (frameFileLength != 0L && isInvalidImageFile(file)) {
            return
        }
        // Once loaded, the file is decoded again only when forceImageUploadOnSamePath is on and
        // its length differs from the stored one.
        if (frameFileLength == 0L || hasFrameChanged(framePath)) {
            setupFrame(framePath)
        }
    }

    /**
     * Matches the exact runtime class, so a handler that is a subclass of clazz is not returned.
     */
    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return frameHandlers.firstOrNull { it.javaClass == clazz } as? T
    }

    override fun getDelayAfterFocusCompleteMs(): Long {
        return delayAfterFocusCompleteMs
    }

    override fun getLifecycleOwner(): LifecycleOwner? {
        // Order of lookup: the owner set explicitly, then one unwrapped from the context, then the
        // one attached to the view tree.
        return lifecycleOwner ?: context.unwrapLifecycleOwner() ?: findViewTreeLifecycleOwner()
    }

    override fun getSupportedZoomRange(): ZoomRange {
        return supportedZoomRange
    }

    override fun lockToLandscape(lockPicture: Boolean) {
        // Orientation is only requested when the context is an Activity instance itself; the
        // picture rotation is changed only when lockPicture is true.
        if (context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        if (lockPicture) {
            pictureRotation = LANDSCAPE_ROTATION
        }
    }

    override fun lockToPortrait(lockPicture: Boolean) {
        if (context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        if (lockPicture) {
            pictureRotation = PORTRAIT_ROTATION
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Adding an observer to a lifecycle that is already resumed also delivers onResume, so
        // startPreview may run twice here; the start delay collapses both into one start.
        getLifecycleOwner()?.lifecycle?.addObserver(this)
        startPreview()
    }

    override fun onDetachedFromWindow() {
        // The observer is removed before stopping, so no lifecycle event can restart the preview
        // after detach.
        getLifecycleOwner()?.lifecycle?.removeObserver(this)
        stopPreview()
        super.onDetachedFromWindow()
    }

    override fun onPause(owner: LifecycleOwner) {
        stopPreview()
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        // After an error only a restartPreview or attach call reaches startPreview, and even then
        // startWhenLaidOut returns early.
        if (errorShown) {
            return
        }
        startPreview()
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        synchronized(frameHandlers) {
            frameHandlers.remove(frameHandler)
        }
    }

    override fun removePictureCallback(pictureCallback: PictureCallback) {
        pictureCallbacks.remove(pictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        takePictureCallbacks.remove(cameraTakePictureCallback)
    }

    /**
     * Stops synchronously, but the restart still goes through the 400 ms delay.
     */
    override fun restartPreview() {
        stopPreview()
        startPreview()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        // Mock does not support CameraModule
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        this.cameraOpenCallback = cameraOpenCallback
    }

    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        this.captureCallback = captureCallback
    }

    override fun setDelayAfterFocusCompleteMs(delayMs: Long) {
        delayAfterFocusCompleteMs = delayMs
    }

    override fun setForceMaxSnappingQuality(enabled: Boolean) {
        // NOOP
    }

    override fun setForceMaxSnappingSize(enabled: Boolean) {
        // NOOP
    }

    override fun setPhysicalZoom(zoomLevel: Float) {
        // NOOP
    }

    override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
        // NOOP
    }

    override fun setPreviewMode(mode: CameraPreviewMode) {
        this.previewMode = mode
    }

    override fun setSupportedZoomRange(zoomRange: ZoomRange) {
        supportedZoomRange = zoomRange
    }

    override fun setUiZoomLevel(zoomLevel: Float) {
        // NOOP
    }

    override fun startPreview() {
        // Starts are always delayed and debounced; see startCameraDelayed.
        startCameraDelayed()
    }

    override fun stopPreview() {
        // Cancels frame delivery, a capture still in progress and a pending start; each handle is
        // cleared so a later start creates fresh jobs.
        frameJob?.cancel()
        frameJob = null
        takePictureJob?.cancel()
        takePictureJob = null
        startCameraJob?.cancel()
        startCameraJob = null
    }

    override fun takePicture(acquireFocus: Boolean) {
        takePicture(acquireFocus, false)
    }

    override fun unlockOrientation() {
        if (context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        // Unlocking resets the picture rotation to portrait whatever the previous lock was.
        pictureRotation = PORTRAIT_ROTATION
    }

    /**
     * Runs the action at once if the view already has a non-zero measured size; otherwise it waits
     * for the first global layout with a non-zero size and then runs the action once.
     */
    private fun runWhenMeasured(onMeasured: () -> Unit) {
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        if (viewWidth != 0 && viewHeight != 0) {
            onMeasured()
        } else {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewWidth = measuredWidth
                    viewHeight = measuredHeight
                    if (viewWidth != 0 && viewHeight != 0) {
                        onMeasured()
                        // Removed only after a successful layout, so layouts with a zero size keep
                        // the listener registered and only log.
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        logger.w(TAG, "Camera view size is invalid: ${viewWidth}x$viewHeight")
                    }
                }
            })
        }
    }

    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        // Captures are ignored while the owner is below STARTED; with no owner the state is null
        // and the check passes, but the scope is null too, so nothing is launched.
        val state = getLifecycleOwner()?.lifecycle?.currentState
        if (state != null && !state.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        val viewLifecycleScope = viewLifecycleScope
        takePictureJob = viewLifecycleScope?.launch {
            // Short delay before the captured image is loaded
            delay(200L)

            val takePictureData = withContext(Dispatchers.IO) {
                loadCapturedJpeg()
            }
            // showError also sets the sticky flag, so a failed capture stops the frame loop and
            // blocks later starts.
            if (takePictureData == null) {
                showError("Failed to load captured image. Please check your configuration.")
                return@launch
            }
            withContext(Dispatchers.Default) {
                // onImageCaptured is posted to the UI thread, while picture callbacks below are
                // called directly on the Default dispatcher thread.
                post {
                    captureCallback?.onImageCaptured()
                }
                // Each callback receives the JPEG bytes, the current picture rotation, an empty
                // list and false.
                pictureCallbacks.forEach { callback ->
                    callback.onPictureTakenInternal(takePictureData, pictureRotation, listOf(), false)
                }
            }
            // The preview is stopped after every successful capture; it resumes only on a new
            // startPreview, restartPreview, resume or attach.
            stopPreview()
        }
    }

    private fun deliverFrame(bitmap: Bitmap) {
        // The NV21 conversion runs on every delivery, even though the bitmap only changes when the
        // file is decoded again.
        nv21Frame = CameraImageUtils.bitmapToNv21(bitmap, bitmap.width, bitmap.height)
        if (nv21Frame == null) {
            logger.w(TAG, "Playing, but frame is somehow null. Check your setup!")
            return
        }

        // Holds the full-texture bounds and is never used.
        val textureNormBounds = RectF(0f, 0f, 1f, 1f)
        var finderViewRect: Rect? = null
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height

        // The finder rectangle is normalized to the frame; the preview rectangle is the normalized
        // part of the frame that is visible in this view.
        val finderNormRect = computeFinderRect(bitmapWidth, bitmapHeight, previewMode)
        val previewRect = computePreviewRect(bitmapWidth, bitmapHeight, previewMode)

        // The normalized finder rectangle is scaled to pixels, for example left 0.25 on a
        // 1920-wide frame gives 480; if any edge falls outside the frame, or the width or height
        // is not positive, the whole delivery is skipped for this tick.
        finderNormRect?.let { finderRect ->
            val imageFinderRect = Rect(
                (finderRect.left * bitmapWidth).toInt(),
                (finderRect.top * bitmapHeight).toInt(),
                (finderRect.right * bitmapWidth).toInt(),
                (finderRect.bottom * bitmapHeight).toInt()
            )

            if (imageFinderRect.left < 0 || imageFinderRect.left > bitmapWidth) {
                logger.e("Camera", "Finder overlay layout does not fit to the Camera preview frame.")
                return
            }
            if (imageFinderRect.top < 0 || imageFinderRect.top > bitmapHeight) {
                logger.e("Camera", "Finder overlay layout does not fit to the Camera preview frame.")
                return
            }
            if (imageFinderRect.right < 0 || imageFinderRect.right > bitmapWidth) {
                logger.e("Camera", "Finder overlay layout does not fit to the Camera preview frame.")
                return
            }
            if (imageFinderRect.bottom < 0 || imageFinderRect.bottom > bitmapHeight) {
                logger.e("Camera", "Finder overlay layout does not fit to the Camera preview frame.")
                return
            }
            if (imageFinderRect.width() <= 0 || imageFinderRect.height() <= 0) {
                logger.e("Camera", "Finder overlay layout does not fit to the Camera preview frame.")
                return
            }
            // Stores the finder corners clockwise from top-left in normalized coordinates; with no
            // finder the list is emptied and frames are still delivered with a null finder
            // rectangle.
            polygonPoints = listOf(
                PointF(finderRect.left, finderRect.top), PointF(
                    finderRect.right,
                    finderRect.top
                ), PointF(finderRect.right, finderRect.bottom), PointF(finderRect.left, finderRect.bottom)
            )
            finderViewRect = imageFinderRect
        } ?: run {
            polygonPoints = emptyList()
        }

        // Handlers are copied under the lock and called outside it, so a handler may add or remove
        // handlers from inside processFrame without deadlocking.
        synchronized(frameHandlers) { frameHandlers.toList() }.forEach { frameHandler ->
            val bytes = nv21Frame ?: return
            val imageWidth = frameBitmap?.width!!
            val imageHeight = frameBitmap?.height!!
            // Dimensions come from the cached frame bitmap; the remaining fields are the fixed
            // zeros, CameraModule.BACK and false.
            frameHandler.processFrame(
                FrameHandler.Frame(
                    bytes,
                    imageWidth,
                    imageHeight,
                    0,
                    finderViewRect,
                    previewRect,
                    0,
                    0,
                    CameraModule.BACK,
                    false
                )
            )
        }
    }

    private fun showError(message: String) {
        logger.e(TAG, message)
        // The error text is updated on the main thread inside the lifecycle scope, but the flag
        // below is set right away so the frame loop stops at its next check.
        viewLifecycleScope?.launch {
            withContext(Dispatchers.Main) {
                binding.errorText.text = message
                binding.errorText.visibility = View.VISIBLE
            }
        }
        errorShown = true
    }

    private fun hasFrameChanged(framePath: String): Boolean {
        // Compares only the file length, so replacing the image with one of the same byte size is
        // not detected.
        return if (configuration.forceImageUploadOnSamePath) {
            frameFileLength != File(framePath).length()
        } else {
            false
        }
    }

    private suspend fun setupFrame(framePath: String) {
        if (errorShown) {
            return
        }

        // If the file is missing or empty and the budget allows, it waits and re-checks until the
        // file becomes valid or the shared attempt count reaches the limit; with a limit of 3 and
        // a file that never appears, this makes three waits and three logged attempts before
        // falling through.
        var frameFile = File(framePath)
        var attemptFilePath = framePath
        // Retry logic for reading frame image file
        if (frameReadAttempts < maxFrameAttempts && !isValidFile(frameFile)) {
            delay(retryDelayMs)
            // The pre-increment in the log message is the only place where the attempt counter
            // grows.
            do {
                logger.w(TAG, "Attempt ${++frameReadAttempts} to re-read frame image file: ${frameFile.absolutePath}")
                frameFile = File(attemptFilePath)
                if (frameReadAttempts < maxFrameAttempts && !isValidFile(frameFile)) {
                    delay(retryDelayMs)
                } else {
                    break
                }
            } while (true)
        }

        // Reached whether or not the retries succeeded, so this is the final validity decision.
        if (!frameFile.exists() || frameFile.length() == 0L) {
            showError("Frame image file (${frameFile.absolutePath}) not found or is of zero length.")
            return
        }

        // The length is stored before decoding, so a file that fails to decode still counts as
        // loaded for the change check.
        frameFileLength = frameFile.length()
        // The decoded bitmap (null on failure) replaces the cached frame at once, so deliverFrame
        // skips delivery once a decode fails.
        val bitmap = decodeFrameBitmap(frameFile.absolutePath)
        frameBitmap = bitmap
        if (bitmap == null) {
            showError("Failed to decode bitmap from file: ${frameFile.absolutePath}")
            return
        }

        // Needs the view size that runWhenMeasured stored before the loop started.
        fitPreviewToBitmap(bitmap)

        // Posted to the UI thread because this code runs on the IO dispatcher.
        if (configuration.showDebugImage) {
            post { applyBitmapToView(bitmap) }
        }

        // Finder and polygon layout updates touch views, so they must run on the main thread.
        withContext(Dispatchers.Main) {
            updatePreviewSize()
        }
    }

    private fun loadCapturedJpeg(): ByteArray? {
        // A null capture path returns null without its own message, and takePicture then shows its
        // generic error.
        val capturePath = configuration.resourceProvider.capturedImagePath ?: return null
        val capturedImageFilePath = toFilePath(capturePath)
        val capturedImageFile = File(capturedImageFilePath)
        if (isInvalidImageFile(capturedImageFile)) {
            return null
        }
        // Decodes the capture at full size, unlike frames, which are capped at 1920 pixels.
        val captureBitmap = BitmapFactoryInstrumentation.decodeFile(capturedImageFile.absolutePath) ?: return null
        return bitmapToJpegByteArrayAdvanced(captureBitmap, 100)
    }

    /**
     * Same test as the one inside isInvalidImageFile, but without reporting an error.
     */
    private fun isValidFile(file: File) = file.exists() && file.length() > 0L

    private fun applyBitmapToView(bitmap: Bitmap) {
        binding.imageView.apply {
            // Sizes the debug image view to the preview size computed by fitPreviewToBitmap before
            // showing the bitmap.
            val layoutParamsNotNull = layoutParams as ViewGroup.LayoutParams
            layoutParamsNotNull.width = previewWidth
            layoutParamsNotNull.height = previewHeight
            layoutParams = layoutParamsNotNull
            setImageBitmap(bitmap)
        }
    }

    private fun fitPreviewToBitmap(bitmap: Bitmap) {
        // FILL_IN matches the bitmap's longer side to the view; for a 1080x1920 view and a
        // 1080x1440 bitmap that is height 1920 and width 1080*1920/1440 = 1440, and a 1920x1080
        // bitmap gets width 1080 and height 1080*1080/1920 = 607, using integer division.
        if (previewMode == CameraPreviewMode.FILL_IN) {
            if (bitmap.width < bitmap.height) {
                setPreviewHeight(viewHeight)
                setPreviewWidth(bitmap.width * viewHeight / bitmap.height)
            } else {
                setPreviewWidth(viewWidth)
                setPreviewHeight(bitmap.height * viewWidth / bitmap.width)
            }
        } else {
            // FIT_IN does the opposite and matches the bitmap's shorter side to the view, so the
            // same 1080x1440 bitmap gets width 1080 and height 1440*1080/1080 = 1440.
            if (bitmap.width < bitmap.height) {
                setPreviewWidth(viewWidth)
                setPreviewHeight(bitmap.height * viewWidth / bitmap.width)
            } else {
                setPreviewHeight(viewHeight)
                setPreviewWidth(bitmap.width * viewHeight / bitmap.height)
            }
        }
    }

    private fun decodeFrameBitmap(filePath: String): Bitmap? {
        // Loads the file with encryption disabled and releases the image reference once the bitmap
        // is taken; null at either step yields null.
        return ImageRef.fromPath(
            filePath,
            PathImageLoadOptions(encryptionMode = EncryptionMode.DISABLED)
        )?.let { ref ->
            val decoded = ref.toBitmap()
            ref.close()
            decoded
        }?.let { bitmap ->
            // Downscale the bitmap if it's too large
            downscaleBitmap(bitmap, maxImageSideSize = 1920)
        }
    }

    private fun fitPolygonToView(previewSize: Size) {
        // A polygon view among this view's own children is preferred, then one among the parent's
        // children; with neither, nothing is resized.
        val child = children.filterIsInstance<BasePolygonView>().firstOrNull() ?: run {
            val parent = parent as? ViewGroup ?: return
            parent.children.filterIsInstance<BasePolygonView>().firstOrNull() ?: return
        }

        // This view is passed as the container, so the polygon is sized against this view's
        // measured size.
        fitPolygonToPreview(this, child as View, previewSize)
    }

    private fun computePreviewRect(bufferWidth: Int, bufferHeight: Int, previewMode: CameraPreviewMode): RectF {
        // FIT_IN shows the whole frame; only FILL_IN crops.
        if (previewMode == CameraPreviewMode.FIT_IN) {
            return RectF(0f, 0f, 1f, 1f)
        }
        val containerWidth = measuredWidth
        val containerHeight = measuredHeight

        // Whichever scale is larger covers the container; for a 1080x1920 container and a
        // 1920x1080 buffer, the height scale is 1.778 against 0.5625, giving a 3413x1920 preview.
        val heightScale = containerHeight / bufferHeight.toDouble()
        val widthScale = containerWidth / bufferWidth.toDouble()

        val previewWidth: Int
        val previewHeight: Int
        if (heightScale > widthScale) {
            previewWidth = (bufferWidth.toDouble() * heightScale).toInt()
            previewHeight = containerHeight
        } else {
            previewHeight = (bufferHeight.toDouble() * widthScale).toInt()
            previewWidth = containerWidth
        }

        // Half the overflow is cut off on each side: (3413-1080)/2 = 1166, so the visible
        // rectangle is about 0.342 to 0.658 horizontally and 0 to 1 vertically.
        val xOffset = (previewWidth - containerWidth) / 2
        val yOffset = (previewHeight - containerHeight) / 2

        return RectF(
            clampToUnit(xOffset / previewWidth.toFloat()),
            clampToUnit(yOffset / previewHeight.toFloat()),
            clampToUnit((previewWidth - xOffset) / previewWidth.toFloat()),
            clampToUnit((previewHeight - yOffset) / previewHeight.toFloat())
        )
    }

    /**
     * Calculates a power-of-two sample size for decoding a bitmap to the requested size.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int, reqHeight: Int
    ): Int {
        // Non-positive targets are rejected because the halving loop below would never stop for a
        // zero target.
        if (reqWidth <= 0 || reqHeight <= 0) {
            throw IllegalStateException("GalleroMockCameraView invalid target width or height: ${reqWidth}x${reqHeight}")
        }
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // Doubles while both halves still reach the target; for a 4000x3000 image and a 1000x750
        // target the halves are 2000x1500, the loop passes at 1 and 2 and stops at 4, so the
        // result is 4.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                && (halfWidth / inSampleSize) >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    /** Throw in coroutines when cancellation is needed. */
    private fun CoroutineScope.throwIfCancelled() {
        // Throws a CancellationException so coroutines treat the stop as an ordinary cancellation
        // rather than a failure.
        if (errorShown) throw CancellationException("Cancelled due to error shown.")
    }

    /**
     * Pushes the current preview size to the finder and to the polygon view; setupFrame calls it
     * on the main thread after each successful decode.
     */
    fun updatePreviewSize() {
        val bufferSize = Size(previewWidth, previewHeight)

        updateFinderParameters(bufferSize)
        fitPolygonToView(bufferSize)
    }

    private fun updateFinderParameters(bufferSize: Size) {
        parent?.let {
            // The finder receives the preview size and mode so its overlay can match the displayed
            // image.
            getFinderView()?.apply {
                setCameraParameters(bufferSize.width, bufferSize.height, previewMode)
            }
        }
    }

    /**
     * Scales the polygon view to match the given preview size depending on the given `previewMode`.
     * @param parent parent container.
     * @param polygonView polygon view that needs to be scaled.
     * @param previewSize preview image size after scaling.
     */
    private fun fitPolygonToPreview(
        parent: View,
        polygonView: View,
        previewSize: Size
    ) {
        // The scale pair is chosen by preview mode and applied to the container's measured width
        // and height.
        val scale = when (previewMode) {
            CameraPreviewMode.FIT_IN -> ScaleTypeTransform.getFitScaleWithBufferAspectRatio(parent, previewSize)
            CameraPreviewMode.FILL_IN -> ScaleTypeTransform.getFillScaleWithBufferAspectRatio(parent, previewSize)
        }
        val parentWidth = parent.measuredWidth.toFloat()
        val parentHeight = parent.measuredHeight.toFloat()
        // For a 1080x1920 container and a scale of (1, 0.5) the target is 1080x960.
        val targetWidth: Float = parentWidth * scale.first
        val targetHeight: Float = parentHeight * scale.second
        polygonView.let { view ->
            view.layoutParams = (view.layoutParams as FrameLayout.LayoutParams).apply {
                width = targetWidth.toInt()
                height = targetHeight.toInt()
            }
            // Centers the resized view with translation; in the example above translationY is
            // (1920-960)/2 = 480. The cast requires the polygon view's layout params to be
            // FrameLayout.LayoutParams.
            view.translationX = (parentWidth - targetWidth) / 2f
            view.translationY = (parentHeight - targetHeight) / 2f
        }
    }

    /**
     * Calculates the finder rectangle within the camera frame based on the preview parameters.
     * This method accounts for transformations due to `PreviewMode` (FILL_IN/FIT_IN),
     * camera buffer dimensions, and the position of the FinderOverlay view.
     * @param bufferWidth The width of the camera buffer.
     * @param bufferHeight The height of the camera buffer.
     * @param previewMode The current preview mode (FILL_IN or FIT_IN).
     * @return A `RectF` representing the normalized finder rectangle within the camera frame
     *         (values are between 0.0 and 1.0 relative to the frame dimensions), or `null` if the finder view is not found
     *         or is not visible.
     */
    private fun computeFinderRect(
        bufferWidth: Int,
        bufferHeight: Int,
        previewMode: CameraPreviewMode
    ): RectF? {
        parent?.let {
            getFinderView()?.let { finderView ->
                val finder = finderView as? FinderOverlayView ?: return null
                // An invisible finder or one that is not a FinderOverlayView yields no rectangle,
                // so frames go out without a crop.
                if (finder.visibility != View.VISIBLE) return null
                // Sizes are taken from the finder's own parent, which is assumed to cover the same
                // area as the preview.
                val finderParent = finder.parent as ViewGroup
                val containerWidth = finderParent.measuredWidth
                val containerHeight = finderParent.measuredHeight
                val finderViewRect = Rect()
                finder.getDrawingRect(finderViewRect)
                // Converts the finder's drawing bounds into its parent's coordinates, then shrinks
                // them by the overlay paddings.
                finderParent.offsetDescendantRectToMyCoords(finder, finderViewRect)
                val finderAdjustedRect = Rect(
                    finderViewRect.left + finder.overlayLeftPadding,
                    finderViewRect.top + finder.overlayTopPadding,
                    finderViewRect.right - finder.overlayRightPadding,
                    finderViewRect.bottom - finder.overlayBottomPadding
                )
                val heightScale = containerHeight / bufferHeight.toDouble()
                val widthScale = containerWidth / bufferWidth.toDouble()
                // FILL_IN scales the buffer to cover the container, FIT_IN scales it to fit inside
                val matchWidth = if (previewMode == CameraPreviewMode.FILL_IN) {
                    // Chooses which side of the buffer matches the container: FILL_IN matches
                    // width unless the height scale is larger, and FIT_IN matches width only when
                    // the height scale is larger.
                    !(heightScale > widthScale)
                } else {
                    heightScale > widthScale
                }
                // For a 1080x1920 container and a 1920x1080 buffer, FILL_IN gives 3413x1920 and
                // FIT_IN gives 1080x607.
                val (previewWidth, previewHeight) = if (matchWidth) {
                    containerWidth to (bufferHeight.toDouble() * widthScale).toInt()
                } else {
                    (bufferWidth.toDouble() * heightScale).toInt() to containerHeight
                }

                // Offsets are negative in FIT_IN: (607-1920)/2 = -656 with integer division, so a
                // finder top of 700 maps to (700-656)/607 = 0.072.
                val xOffset = (previewWidth - containerWidth) / 2
                val yOffset = (previewHeight - containerHeight) / 2

                // Each edge is shifted by the crop offset, divided by the preview size and
                // clamped; in FILL_IN a finder left of 100 maps to (100+1166)/3413 = 0.371.
                val top = ((finderAdjustedRect.top + yOffset).toFloat() / previewHeight.toFloat()).let { scale ->
                    clampToUnit(scale)
                }
                val left = ((finderAdjustedRect.left + xOffset).toFloat() / previewWidth.toFloat()).let { scale ->
                    clampToUnit(scale)
                }
                val bottom = ((finderAdjustedRect.bottom + yOffset).toFloat() / previewHeight.toFloat()).let { scale ->
                    clampToUnit(scale)
                }
                val right = ((finderAdjustedRect.right + xOffset).toFloat() / previewWidth.toFloat()).let { scale ->
                    clampToUnit(scale)
                }
                return RectF(left, top, right, bottom)
            }
        }
        return null
    }

    /**
     * A file-scheme URI yields its path component; anything else, plain paths included, is
     * returned unchanged.
     */
    private fun toFilePath(framePath: String): String {
        val uri = Uri.parse(framePath)
        return if (uri.scheme == "file") uri.path ?: "" else framePath
    }

    /**
     * Focus, flash, zoom, sound and snapping controls have no effect on this view and report fixed
     * defaults.
     */
    override fun autoFocus() {}

    override fun continuousFocus() {}

    /**
     * Comes from the XML attribute handler and is the id getFinderView searches for.
     */
    override fun getFinderViewId(): Int = finderAttributeHandler.finderViewId

    override fun getPinchToZoomListener(): GalleroCameraXView.PinchToZoomCallback? = null

    override fun isFlashEnabled(): Boolean = false

    override fun isSnapAnimationEnabled(enabled: Boolean) {}

    override fun lockMinFocusDistance(lock: Boolean) {}

    override fun setAnalyzerFpsLimit(fps: Float) {}

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {}

    override fun setPinchToZoomListener(value: GalleroCameraXView.PinchToZoomCallback?) {}

    override fun setShutterSound(enabled: Boolean) {}

    override fun setSnappingAutoAdjustment(enabled: Boolean) {}

    override fun setSquareFrameSizeEnabled(enabled: Boolean) {}

    override fun useFlash(useFlash: Boolean) {}

    override fun usePinchToZoom(usePinchToZoom: Boolean) {}
}
