package io.gallero.sdk.ui.camera

import android.content.Context
import android.hardware.display.DisplayManager
import android.util.AttributeSet
import android.util.Size
import androidx.camera.core.ImageAnalysis
import camera.PictureCallback
import io.gallero.sdk.util.log.Logger
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A view that uses CameraX library to display the camera preview and capture images.
 */
abstract class GalleroCameraXView(context: Context, attributeSet: AttributeSet?) {

    internal abstract val logger: Logger

    /**
     * Copy-on-write lets callbacks be added or removed while onImageSaved loops over them without
     * a ConcurrentModificationException; the loop walks a snapshot.
     */
    internal val pictureCallbacks: CopyOnWriteArrayList<PictureCallback> = CopyOnWriteArrayList()

    internal var capturedAutomatically: Boolean = false
    internal var finderPoints: List<Size>? = null

    internal var imageAnalysis: ImageAnalysis? = null
    internal abstract val analysisExecutor: Executor

    protected var supportedPreviewSizes: List<Size> = emptyList()
    protected var supportedPictureSizes: List<Size> = emptyList()

    protected val displayManager: DisplayManager by lazy {
        context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    /** Resets the capture state after a picture could not be delivered. */
    internal abstract fun finishPictureCapture()

    // Largest sizes (by area) come first.
    protected fun initSupportedPreviewPictureSizes(previewSizes: List<Size>, pictureSizes: List<Size>) {
        // Area is width * height as Int; the sort is stable, so sizes with equal area keep their
        // input order.
        supportedPreviewSizes = previewSizes.sortedByDescending { it.width * it.height }
        supportedPictureSizes = pictureSizes.sortedByDescending { it.width * it.height }
    }

    // Hands the saved JPEG to all picture callbacks, or logs the failure.
    internal fun createImageProcessedCallback(): JPEGImageSaver.OnImageProcessedCallback =
        object : JPEGImageSaver.OnImageProcessedCallback {
            override fun onError(saveError: JPEGImageSaver.SaveError?, message: String?, cause: Throwable?) {
                logger.e("GalleroCameraXView", "Photo capture (${JPEGImageSaver::class.simpleName}) failed: $message")
                logger.logException(cause)
                // Only the error path calls finishPictureCapture; the success path below does not.
                finishPictureCapture()
            }

            override fun onImageSaved(outputImage: ByteArray, rotationDegrees: Int) {
                for (callback in pictureCallbacks) {
                    // Every callback gets the same byte array, and finderPoints and
                    // capturedAutomatically as they are when the save finishes.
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
                // Waits out the rest of one frame interval, in ms. At 10 fps the interval is
                // 100,000,000 ns; if 40,000,000 ns have passed since the last frame, the delay is
                // 60 ms. A zero or negative result makes delay return at once.
                delay(((1E9 / frameRate).toLong() - (System.nanoTime() - lastFrameTimeNanos)) / 1000000)
                // If imageAnalysis was set to null in the meantime, no analyzer is attached again.
                imageAnalysis?.setAnalyzer(analysisExecutor, this@CompoundAnalyzer)
            }
        }
    }
}
