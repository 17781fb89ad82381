/*
 * Connects a camera view, a finder overlay and a medical certificate scanner to Flutter through
 * two method channels. `attach` registers the live-frame result handler, applies the creation
 * parameters through `updateConfiguration`, installs the `didUpdateWidget` handler and sets the
 * camera-open and picture callbacks. Live results and snapped pictures both reach Flutter as
 * `onMedicalCertificateDetected` JSON, and other frame payloads are reported as `onLicenseError`.
 * Detection on the frame handler is switched off while a result is delivered, then switched back
 * on from `currentConfiguration`, which every path reads. `detach` removes the finder listener and
 * the camera method handler.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.camera.view.PreviewView
import camera.PictureCallbackBase
import com.google.gson.Gson
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.flutter.R
import io.gallero.sdk.flutter.camera.config.FinderConfig
import io.gallero.sdk.flutter.camera.config.McClassicCameraConfiguration
import io.gallero.sdk.flutter.camera.config.McScannerConfiguration
import io.gallero.sdk.flutter.camera.usecase.MedicalCertificateImageStorage
import io.gallero.sdk.flutter.camera.usecase.SaveCroppedMCUseCase
import io.gallero.sdk.flutter.toMedicalCertificateConfig
import io.gallero.sdk.flutter.utils.convertDpToPx
import io.gallero.sdk.flutter.utils.convertPxToDp
import io.gallero.sdk.flutter.utils.getLicenseStatusJson
import io.gallero.sdk.mc.MedicalCertificateAutoSnappingController
import io.gallero.sdk.mc.MedicalCertificateFrameHandler
import io.gallero.sdk.mc.MedicalCertificateScanner
import io.gallero.sdk.mc.MedicalCertificateScanningParameters
import io.gallero.sdk.mc.MedicalCertificateScanningResult
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.ui.camera.CustomCameraLifecycleOwner
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.util.log.LoggerProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import licensing.LicenseStatus

/**
 * Implements `CoroutineScope` by reusing the context of the injected scope, so every `launch` here
 * is cancelled together with that scope.
 */
class MedicalCertificateDetector(
    private val containerView: FrameLayout,
    private val coroutineScope: CoroutineScope,
    private val cameraChannel: MethodChannel,
    private val finderChannel: MethodChannel,
    private val customViewDisplayOwner: CustomCameraLifecycleOwner,
    private val creationParams: HashMap<String, Any?>,
    private val medicalCertificateRecognizer: MedicalCertificateScanner,
    private val fileIOProcessor: FileIOProcessor,
    override val gson: Gson,
    private val getLicenseInfo: () -> LicenseStatus
) : IDetectorWrapper, CoroutineScope {

    /**
     * Method channel calls are made on the main thread, so every channel call below is wrapped in
     * `withContext(returnContext)`.
     */
    private val returnContext = Dispatchers.Main
    /**
     * Holds only the latest snap-processing job, because a new picture cancels the previous one.
     */
    private var savingJob: Job? = null

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * The `!!` makes construction throw unless the container already holds both the camera view
     * and the finder overlay.
     */
    private val scannerView: GalleroCameraXView = containerView.findViewById(R.id.cameraView)!!
    private val finderView: FinderOverlayView =
        containerView.findViewById(R.id.finder_overlay)!!
    /**
     * Placeholder placed in the finder by `configureFinderView`; it stays null until a finder
     * config arrives, and the layout listener reads this field.
     */
    private var frameLayout: FrameLayout? = null

    /**
     * Property initializers run in declaration order, so `scannerView` has to be declared above
     * this line before the handler can attach to it.
     */
    private val medicalCertificateFrameHandler = MedicalCertificateFrameHandler.attach(
        scannerView, medicalCertificateRecognizer
    )

    val saveImageUseCase = SaveCroppedMCUseCase(
        MedicalCertificateImageStorage(
            containerView.context.applicationContext
        ), fileIOProcessor
    )

    /**
     * `runBlocking` keeps the frame-handler thread waiting until the Flutter call has finished, so
     * results are delivered one at a time.
     */
    private val handler = MedicalCertificateFrameHandler.ResultHandler { frameResult ->
        LoggerProvider.logger.d("CAMERA", "FRAME RESULT RETURNED")
        runBlocking {
            when (frameResult) {
                is FrameResult.FramePayload -> {
                    // Stops further frame recognition while this result is serialized and sent.
                    medicalCertificateFrameHandler.setEnabled(false)
                    val result = frameResult.value
                    try {
                        // In high-resolution mode the cropped image is left out of the JSON by
                        // copying the result with `croppedImage` set to null. The snapped-picture
                        // path sends its own cropped image as a saved URI instead.
                        val json =
                            if (currentConfiguration?.scannerConfiguration?.captureHighResolutionImage == true) {
                                gson.toJsonTree(
                                    (result as MedicalCertificateScanningResult).run {
                                        MedicalCertificateScanningResult(scanningSuccessful, formType, fields, croppedImage = null)
                                    }
                                ).asJsonObject
                            } else {
                                gson.toJsonTree(result).asJsonObject
                            }
                        withContext(returnContext) {
                            callMethodSync<Any>(
                                cameraChannel,
                                "onMedicalCertificateDetected",
                                json
                            )
                        }
                        // Turns detection back on from the stored config, or on when there is
                        // none. If an exception is thrown earlier in the try block, this step is
                        // skipped.
                        medicalCertificateFrameHandler.setEnabled(
                            currentConfiguration?.detectionEnabled ?: true
                        )
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
                is FrameResult.Payload -> {
                    withContext(returnContext) {
                        val licenseStatus = getLicenseInfo().getLicenseStatusJson()
                        cameraChannel.invokeMethod("onLicenseError", licenseStatus.toString())
                    }
                }
            }
        }
        false
    }

    /**
     * A non-null config makes the overlay's stroke and dimming transparent and shows it. Each
     * optional inset is converted from dp to px, and a side left unset is passed on as null. A
     * null config hides the overlay.
     */
    private fun configureFinderView(config: FinderConfig?) {
        val context = scannerView.context

        finderView.apply {
            if (config != null) {
                setStrokeColor(Color.TRANSPARENT)
                setOverlayColor(Color.TRANSPARENT)
                config.finderAspectRatio?.let {
                    setRequiredAspectRatios(listOf(it))
                }
                config.finderInsets?.let { finderInsets ->
                    val left = finderInsets.left?.let { convertDpToPx(context, it.toFloat()).toInt() }
                    val top = finderInsets.top?.let { convertDpToPx(context, it.toFloat()).toInt() }
                    val right = finderInsets.right?.let { convertDpToPx(context, it.toFloat()).toInt() }
                    val bottom =
                        finderInsets.bottom?.let { convertDpToPx(context, it.toFloat()).toInt() }
                    setFinderInset(left, top, right, bottom)
                }
                // A new placeholder is created on each call and is what the layout listener
                // reports on.
                val frameLayout = FrameLayout(scannerView.context)
                registerFinderListener(frameLayout)
                setFinderPlaceholder(frameLayout)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * Reports only the new bounds of the placeholder stored in `frameLayout`; the old-bounds
     * arguments are ignored.
     */
    private val finderListener =
        View.OnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            frameLayout?.also {
                notifyFlutterFinder(it, left, top, right, bottom)
            }
        }

    private fun notifyFlutterFinder(
        finderLayout: FrameLayout,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // Bounds arrive in pixels and are sent to Flutter in dp under the keys `left`, `top`,
        // `right` and `bottom`.
        finderChannel.invokeMethod(
            "finderSizeChanged", mapOf(
                "left" to convertPxToDp(finderLayout.context, left),
                "top" to convertPxToDp(finderLayout.context, top),
                "right" to convertPxToDp(finderLayout.context, right),
                "bottom" to convertPxToDp(finderLayout.context, bottom)
            )
        )
    }

    /**
     * Stores the placeholder so that `detach` can remove the listener from it later.
     */
    private fun registerFinderListener(frameLayout: FrameLayout) {
        this.frameLayout = frameLayout
        frameLayout.addOnLayoutChangeListener(finderListener)
    }

    /**
     * Applies only the values that differ from `oldConfig`; passing null as `oldConfig` applies
     * every non-null value.
     */
    private fun updateCameraViewParameters(
        newConfig: McClassicCameraConfiguration,
        oldConfig: McClassicCameraConfiguration?,
        cameraView: GalleroCameraXView
    ) {
        if (newConfig.flashEnabled != oldConfig?.flashEnabled) {
            newConfig.flashEnabled?.also { flashEnabled ->
                scannerView.useFlash(flashEnabled)
            }
        }
        if (newConfig.cameraZoomFactor != oldConfig?.cameraZoomFactor) {
            // For example, a factor of 0 gives zoom 1, 0.5 gives 6.5, and 1 gives 12.
            newConfig.cameraZoomFactor?.also { physicalZoom ->
                // Zoom factor is mapped onto a physical zoom starting at 1
                cameraView.setPhysicalZoom(1 + 11 * physicalZoom.toFloat())
            }
        }
    }

    /**
     * Steps run as finder, camera, detection, then scanner. The new config is stored last, because
     * the helpers compare it against the previous one.
     */
    private fun updateConfiguration(arguments: HashMap<String, Any?>) {
        val config = arguments.toMedicalCertificateConfig(gson)
        config.finder?.let {
            configureFinderView(it)
        }
        config.also { newConfig ->
            updateCameraViewParameters(newConfig, currentConfiguration, scannerView)
            updateControllerParams(newConfig, currentConfiguration, medicalCertificateFrameHandler)
            newConfig.scannerConfiguration?.also { scannerConfiguration ->
                updateScannerConfiguration(medicalCertificateFrameHandler, scannerConfiguration)
            }
            currentConfiguration = newConfig
        }
    }

    /**
     * Null until the first `updateConfiguration`. The camera-open callback dereferences it with
     * `!!`, so `attach` applies `creationParams` before installing that callback.
     */
    private var currentConfiguration: McClassicCameraConfiguration? = null

    /**
     * Created on first use and then reused across configuration updates.
     */
    private var autoSnappingController: MedicalCertificateAutoSnappingController? = null

    /**
     * Calls `setEnabled` on the first config or when `detectionEnabled` changes; any error is
     * logged and not rethrown.
     */
    private fun updateControllerParams(
        newConfig: McClassicCameraConfiguration,
        oldConfig: McClassicCameraConfiguration?,
        controller: MedicalCertificateFrameHandler
    ) {
        try {
            if (oldConfig == null || newConfig.detectionEnabled != oldConfig.detectionEnabled) {
                controller.setEnabled(newConfig.detectionEnabled)
            }
        } catch (t: Throwable) {
            LoggerProvider.logger.e(
                "GalleroCameraModule",
                "error while updating controller params: ${t.message}"
            )
        }
    }

    /**
     * Runs only when `captureHighResolutionImage` is set; its value turns auto snapping on or off.
     * The barcode and patient-info flags are copied only when present, and live frames never
     * extract a cropped image.
     */
    private fun updateScannerConfiguration(
        frameHandler: MedicalCertificateFrameHandler,
        config: McScannerConfiguration
    ) {
        config.captureHighResolutionImage?.also { autoCapture ->
            val autoSnappingController = this.autoSnappingController
                ?: MedicalCertificateAutoSnappingController.attach(scannerView, frameHandler)
                    .also { this.autoSnappingController = it }
            autoSnappingController.let { controller ->
                controller.isForceAutofocusBeforeSnap = false
                controller.shakeDetectionEnabled = true
                controller.setEnabled(autoCapture)
                frameHandler.recognizeParameters.isExtractCroppedImage = false
                config.recognizeBarcode?.let { frameHandler.recognizeParameters.isRecognizeBarcode = it }
                config.recognizePatientInfo?.let { frameHandler.recognizeParameters.isRecognizePatientInfoBox = it }
            }
        }
    }

    /**
     * Steps run as result handler, lifecycle owner, compatible preview mode, initial config,
     * method handler, then camera callbacks.
     */
    override fun attach(arguments: HashMap<String, Any>) {
        medicalCertificateFrameHandler.addResultHandler(handler)
        scannerView.setLifecycleOwner(customViewDisplayOwner)
        scannerView.findViewById<PreviewView>(R.id.previewView)!!
            .setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE)
        updateConfiguration(creationParams)
        addDetectorMethodHandler()
        // A freshly opened camera gets the full current settings, since passing null as the old
        // config forces every value to be applied. Flutter then learns whether a flash exists.
        scannerView.setCameraOpenCallback {
            launch {
                withContext(returnContext) {
                    updateCameraViewParameters(currentConfiguration!!, null, scannerView)
                    updateControllerParams(
                        currentConfiguration!!,
                        null,
                        medicalCertificateFrameHandler
                    )
                    cameraChannel.invokeMethod("onCameraOpen", isFlashAvailable())
                }
            }
        }
        // Each picture cancels any unfinished processing job and starts a new one on
        // `Dispatchers.Default`; the preview restarts after processing.
        scannerView.addPictureCallback(object : PictureCallbackBase() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                savingJob?.cancel()
                savingJob = launch(Dispatchers.Default) {
                    medicalCertificateSnapped(image, captureInfo)
                    scannerView.startPreview()
                }
            }
        })
    }

    /**
     * Only `didUpdateWidget` is handled. Other method names fall through without calling `result`.
     */
    private fun addDetectorMethodHandler() {
        cameraChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "didUpdateWidget" -> {
                    (call.arguments as? HashMap<String, Any?>)?.let { updateConfiguration(it) }
                    result.success("success")
                }
            }
        }
    }

    override fun flashEnabled(enabled: Boolean) {
        scannerView.useFlash(enabled)
    }

    /**
     * Checks whether the device has a flash at all, not whether the active camera has one.
     */
    override fun isFlashAvailable(): Boolean =
        scannerView.context.packageManager.hasSystemFeature(
            PackageManager.FEATURE_CAMERA_FLASH
        )

    /**
     * Removes the listener only from the placeholder currently stored in `frameLayout`.
     */
    override fun detach() {
        frameLayout?.removeOnLayoutChangeListener(finderListener)
        cameraChannel.setMethodCallHandler(null)
    }

    /**
     * Detection is turned off and Flutter is told to show a progress state before the JPEG is
     * scanned with the capture orientation. Barcodes are always recognized, and patient info
     * follows the config, defaulting to true.
     */
    suspend fun medicalCertificateSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        medicalCertificateFrameHandler.setEnabled(false)
        withContext(returnContext) {
            cameraChannel.invokeMethod("onShowHeavyProcessing", true)
        }
        val medicalCertificateScanningParameters =
            MedicalCertificateScanningParameters(
                isRecognizePatientInfoBox = currentConfiguration?.scannerConfiguration?.recognizePatientInfo ?: true,
                isRecognizeBarcode = true
            )
        val result = medicalCertificateRecognizer.scanFromJpeg(
            image, captureInfo.imageOrientation, medicalCertificateScanningParameters
        )
        // On a null scan result, the progress state is cleared and detection is restored before
        // returning, so nothing is sent.
        if (result == null) {
            withContext(returnContext) {
                cameraChannel.invokeMethod("onShowHeavyProcessing", false)
                medicalCertificateFrameHandler.setEnabled(
                    currentConfiguration?.detectionEnabled ?: true
                )
            }
            return
        }
        val json = gson.toJsonTree(result).asJsonObject
        // `use` closes the cropped image after saving. Only the first URI from the save flow is
        // taken, and a failed bitmap conversion adds the property as null.
        result?.croppedImage?.use {
            val croppedDocumentUri = it.toBitmap()?.let { bitmap ->
                saveImageUseCase.savePreviewFrame(bitmap).first()
            }
            json.addProperty("croppedDocumentURI", croppedDocumentUri)
        }
        // Clears the progress state, then sends the result, then re-enables detection, all in that
        // order on the main thread.
        withContext(returnContext) {
            cameraChannel.invokeMethod("onShowHeavyProcessing", false)
            callMethodSync<Any>(cameraChannel, "onMedicalCertificateDetected", json)
            medicalCertificateFrameHandler.setEnabled(
                currentConfiguration?.detectionEnabled ?: true
            )
        }
    }

    /**
     * Delegates directly to the camera view's continuous-focus mode.
     */
    override fun toggleContinuousFocus() {
        scannerView.continuousFocus()
    }
}
