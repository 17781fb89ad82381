/*
 * Triggers an automatic picture capture once a barcode scanner frame handler keeps reporting
 * barcodes. Construction registers the frame handler plus picture, camera-state and take-picture
 * callbacks on the camera view, and the BarcodeScannerFrameHandler constructor also adds a result
 * handler. That handler throttles detections by captureInterval and posts to the main thread,
 * where barcodesScanned raises isAutoSnappingShooting and posts autoSnappingShoot. The flag stays
 * raised until a picture is taken, the capture is cancelled, the camera pauses or the runnable
 * finds the controller disabled, so only one shot is pending at a time.
 */
package io.gallero.sdk.barcode

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import camera.CameraStateCallback
import camera.PictureCallbackBase
import camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Barcode auto snapping triggers automatic capture of a picture if barcodes have been scanned.
 * See [attach]
 */
class BarcodeAutoSnappingController {

    /**
     * Written by setSensitivity and read on each frame result; stays at one second until
     * setSensitivity is called.
     */
    private val captureInterval = AtomicLong(DEFAULT_CAPTURE_INTERVAL_MS)

    /**
     * Zero means no qualifying detection since creation or the last pause.
     */
    private var lastCapture: Long = 0
    private val logger: Logger = LoggerProvider.getLogger()
    private var autoSnappingCallback: AutoSnappingCallback? = null

    private var isResumed = AtomicBoolean(false)

    private val mainThreadHandler = Handler(Looper.getMainLooper())

    private val shouldTryAcquireFocus = false
    var isEnabled = true
    private val isAutoSnappingShooting = AtomicBoolean(false)

    private val autoSnappingShoot = Runnable {
        if (!isEnabled) {
            isAutoSnappingShooting.set(false)
            return@Runnable
        }
        val callback = autoSnappingCallback
        // When the callback returns true the controller takes no picture, and the shooting flag
        // stays raised until a picture, cancel or pause callback clears it.
        if (callback == null || !callback.onAutoSnapping()) {
            cameraView.takePicture(shouldTryAcquireFocus, true)
        }
    }

    val cameraView: IGalleroCameraView

    /**
     * Use this method to attach a settled barcode scanner frame handler and a camera view,
     * thus allowing the frame handler to perform barcode detection in the preview frames of the camera
     * and trigger automatic capturing of these barcodes.
     *
     *
     * @param cameraView     a camera view implementation
     * @param frameHandler   a settled barcode scanner frame handler.
     */
    constructor(cameraView: IGalleroCameraView, frameHandler: FrameHandler) {
        this.cameraView = cameraView
        frameHandler.let {
            cameraView.addFrameHandler(it)
            cameraView.addPictureCallback(PictureCallback())
            cameraView.addCameraStateCallback(LifecycleCallback())
            cameraView.addTakePictureCallback(TakePictureCallback())
        }
    }

    /**
     * Delegates to the general constructor for registration, then adds the result handler, which
     * only this constructor installs.
     */
    constructor(cameraView: IGalleroCameraView, frameHandler: BarcodeScannerFrameHandler) : this(cameraView = cameraView, frameHandler = frameHandler as FrameHandler) {
        frameHandler.let {
            it.addResultHandler(ResultHandlerImpl())
        }
    }

    fun setAutoSnappingCallback(callback: AutoSnappingCallback?) {
        logger.logMethod()
        this.autoSnappingCallback = callback
    }

    /**
     * Sensitivity value for triggering auto capture.
     * @param sensitivity between 0.0 (zero sensitivity) and 1.0 (maximum sensitivity)
     */
    fun setSensitivity(sensitivity: Float) {
        logger.logMethod()
        val s = sensitivity.coerceIn(0f, 1f)
        // Higher sensitivity gives a shorter interval. For example, 0.25 gives 3000 × 0.75 = 2250
        // ms, and 1.0 gives 0, so any later frame passes the check. Out-of-range values are
        // clamped first.
        captureInterval.set((MAXIMUM_CAPTURE_INTERVAL * (1f - s)).toLong())
    }

    private fun barcodesScanned() {
        // This runs only from main-thread posts, so the check and the set do not interleave with
        // each other.
        if (!isAutoSnappingShooting.get()) {
            isAutoSnappingShooting.set(true)
            mainThreadHandler.post(autoSnappingShoot)
        }
    }

    private inner class ResultHandlerImpl : BarcodeScannerFrameHandler.ResultHandler {

        override fun handle(result: FrameResult): Boolean {
            logger.logMethod()
            if (result is FrameResult.FramePayload) {
                val barcodeResult = result.value as BarcodeScannerResult?
                if (isResumed.get() && barcodeResult != null &&
                    barcodeResult.barcodes.isNotEmpty()
                ) {
                    val now = SystemClock.elapsedRealtime()
                    // The first qualifying frame after creation or a pause only starts the timer.
                    // A capture is scheduled only when barcodes are still seen more than one
                    // interval after that.
                    if (now - lastCapture > captureInterval.get()) {
                        if (lastCapture != 0L) {
                            scheduleBarcodesScanned()
                        }
                        // The timer restarts on every passing frame, including the one that only
                        // arms it.
                        lastCapture = SystemClock.elapsedRealtime()
                    }
                }
            }
            return false
        }

        fun scheduleBarcodesScanned() {
            mainThreadHandler.post { barcodesScanned() }
        }
    }

    private inner class LifecycleCallback : CameraStateCallback {

        override fun onResume() {
            isResumed.set(true)
        }

        override fun onPause() {
            isAutoSnappingShooting.set(false)
            isResumed.set(false)
            // Resetting lastCapture makes the first detection after resume re-arm the timer
            // instead of firing at once.
            lastCapture = 0
        }
    }

    private inner class TakePictureCallback : CameraTakePictureCallback {
        override fun onTakePictureCancelled() {
            // Drops every post still queued on this controller's handler, including pending shoot
            // runnables and barcodesScanned posts, before clearing the flag.
            mainThreadHandler.removeCallbacksAndMessages(null)
            isAutoSnappingShooting.set(false)
        }

        override fun onTakePictureRequested() {
        }
    }

    private inner class PictureCallback : PictureCallbackBase() {
        override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
            // Same cleanup as a cancelled capture, so detection can trigger the next shot.
            mainThreadHandler.removeCallbacksAndMessages(null)
            isAutoSnappingShooting.set(false)
        }
    }

    interface AutoSnappingCallback {
        /**
         * Return true to handle the capture yourself and stop the controller from taking the
         * picture.
         */
        fun onAutoSnapping(): Boolean
    }

    companion object {

        private const val DEFAULT_CAPTURE_INTERVAL_MS = 1000L
        private const val MAXIMUM_CAPTURE_INTERVAL = 3000L

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            barcodeScanner: BarcodeScanner
        ): BarcodeAutoSnappingController {
            // Reuses a BarcodeScannerFrameHandler already attached to the view; otherwise builds
            // one around the given scanner.
            val barcodeScannerFrameHandler = cameraView.getAttachedFrameHandler(
                BarcodeScannerFrameHandler::class.java
            ) ?: BarcodeScannerFrameHandler(barcodeScanner)
            cameraView.addFrameHandler(barcodeScannerFrameHandler)
            return attach(cameraView, barcodeScannerFrameHandler)
        }

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            frameHandler: BarcodeScannerFrameHandler
        ): BarcodeAutoSnappingController {

            return BarcodeAutoSnappingController(cameraView, frameHandler = frameHandler)
        }
    }
}
