/*
 * Connects a Flutter camera platform view to a document scanner view. attach sets up the camera
 * lifecycle, a per-frame result handler and a snap callback, then applies the creation parameters
 * and installs the MethodChannel handler. Configuration maps from creationParams or
 * "didUpdateWidget" become a DocumentClassicCameraConfiguration, which is compared with
 * currentConfig so that only changed parts reach the camera, controller, scanner and polygon
 * overlay. Detected contours and saved pages go back to Dart over cameraChannel on the main
 * dispatcher. Frame processing and auto-snap are paused while a result is delivered or a snap is
 * saved, then restored from currentConfig.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import androidx.camera.view.PreviewView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.Instrumented
import io.flutter.plugin.common.MethodChannel
import io.gallero.page.PageImageSource
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.document.ui.DocumentScannerView
import io.gallero.sdk.document.ui.IDocumentScannerViewCallback
import io.gallero.sdk.flutter.camera.config.ContourConfiguration
import io.gallero.sdk.flutter.camera.config.DocumentClassicCameraConfiguration
import io.gallero.sdk.flutter.toDocumentScannerConfig
import io.gallero.sdk.flutter.toJson
import io.gallero.sdk.flutter.utils.LifecycleOwnerWrapper
import io.gallero.sdk.flutter.utils.convertDpToPx
import io.gallero.sdk.flutter.utils.getLicenseStatusJson
import io.gallero.sdk.flutter.utils.insertPageUris
import io.gallero.sdk.flutter.utils.rgbAhexToColor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.PolygonView
import io.gallero.sdk.ui.camera.CustomCameraLifecycleOwner
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.flutter.R
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import licensing.LicenseStatus

/**
 * Holds the state shared by the frame handler, the snap path and configuration updates, chiefly
 * currentConfig. It is also a CoroutineScope, so its launches belong to the injected scope.
 */
@Instrumented
class DocumentDetector(
    private val wrapper: LifecycleOwnerWrapper<DocumentScannerView>,
    private val coroutineScope: CoroutineScope,
    val cameraChannel: MethodChannel,
    private val customViewDisplayOwner: CustomCameraLifecycleOwner,
    private val creationParams: HashMap<String, Any>,
    private val pageFileStorage: PageFileStorage,
    contourDetector: DocumentScanner,
    override val gson: Gson,
    val getLicenseInfo: () -> LicenseStatus
) : IDetectorWrapper, CoroutineScope {

    /**
     * Main dispatcher used for every channel call and view change made from a coroutine, since
     * Flutter MethodChannel calls must run on the platform main thread.
     */
    internal val returnContext: MainCoroutineDispatcher = Dispatchers.Main

    val scannerView: DocumentScannerView = wrapper.view

    /**
     * Lazy, so the lookup waits until fennoNexConfig first needs the view; the !! throws if the
     * layout has no view with that id.
     */
    private val polygonView: PolygonView by lazy {
        scannerView.findViewById<PolygonView>(R.id.polygonView)!!
    }

    /**
     * Last applied configuration. It stays null until the first updateConfiguration, and every
     * diff below compares the incoming config with it.
     */
    var currentConfig: DocumentClassicCameraConfiguration? = null

    private val contourDetector: DocumentScanner
    /**
     * Called with each frame result. A detected frame is serialized with gson and sent to Dart as
     * "onContourDetected". Any other Payload is reported as "onLicenseError", carrying the license
     * status JSON as a string.
     */
    private val handler = DocumentScannerFrameHandler.ResultHandler { result ->
        LoggerProvider.getLogger().d("CAMERA", "FRAME RESULT RETURNED")
        // runBlocking keeps the thread that delivered the result waiting until the main-thread
        // work below has finished.
        runBlocking {
            when (result) {
                is FrameResult.FramePayload -> {
                    val dd = result.value as DocumentScannerFrameHandler.DetectedFrame
                    try {
                        // Processing is turned off before serialization, so no new frame results
                        // arrive while Dart handles this one.
                        scannerView?.viewController?.setFrameProcessingEnabled(false)
                        val json = gson.toJsonTree(dd)!!.asJsonObject
                        withContext(returnContext) {
                            callMethodSync<Any>(
                                cameraChannel,
                                "onContourDetected",
                                json
                            )
                            // Processing is restored only after the synchronous Dart call returns;
                            // a null detectionEnabled turns into false, which leaves processing
                            // off.
                            scannerView?.viewController?.setFrameProcessingEnabled(currentConfig?.detectionEnabled ?: false)
                        }
                    } catch (e: Throwable) {
                        // If serialization or the Dart call throws, the restore above is skipped.
                        // Frame processing then stays off until a configuration update or a
                        // finished snap switches it on again.
                        e.printStackTrace()
                    }
                }
                is FrameResult.Payload -> {
                    withContext(returnContext) {
                        cameraChannel.invokeMethod(
                            "onLicenseError",
                            getLicenseInfo().getLicenseStatusJson().toString()
                        )
                    }
                }
            }
        }
        // The handler always returns false, whichever branch ran.
        false
    }

    /**
     * Delegating to the injected scope means the launches in attach run in that scope and are
     * cancelled along with it.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    init {
        this.contourDetector = contourDetector
    }

    /**
     * Answers "makeSnap" at once with "success", before any image is saved; the page reaches Dart
     * later through onPictureTaken. "didUpdateWidget" applies its arguments only when they are a
     * HashMap and replies "success" in both cases. Other method names get no reply.
     */
    private fun addDetectorMethodHandler() {
        cameraChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "makeSnap" -> {
                    scannerView?.viewController?.takePicture(false)
                    result.success("success")
                }
                "didUpdateWidget" -> {
                    @Suppress("UNCHECKED_CAST")
                    val configMap = call.arguments as? HashMap<String, Any>
                    configMap?.let {
                        updateConfiguration(configMap)
                    }
                    result.success("success")
                }
            }
        }
    }

    /**
     * Each field that is non-null overrides one polygon setting. Colors are parsed by
     * rgbAhexToColor with a fallback string, and radius and widths are converted from dp to px and
     * truncated with toInt.
     */
    private fun checkContourConfig(contourConfig: ContourConfiguration) {
        contourConfig.autoSnapProgressEnabled?.let {
            scannerView?.polygonConfiguration?.polygonAutoSnapProgressEnabled = it
        }
        contourConfig.fillColor?.let {
            scannerView?.polygonConfiguration?.polygonFillColor = rgbAhexToColor(it, "#00000000")
        }
        contourConfig.fillOkColor?.let {
            scannerView?.polygonConfiguration?.polygonFillColorOK = rgbAhexToColor(it, "#000000FF")
        }
        contourConfig.strokeColor?.let {
            scannerView?.polygonConfiguration?.polygonStrokeColor = rgbAhexToColor(it, "#FFFFFFFF")
        }
        contourConfig.strokeOkColor?.let {
            scannerView?.polygonConfiguration?.polygonStrokeColorOK = rgbAhexToColor(it, "#000000FF")
        }
        contourConfig.autoSnapProgressStrokeColor?.let {
            scannerView?.polygonConfiguration?.polygonAutoSnappingProgressStrokeColor = rgbAhexToColor(it, "#000000FF")
        }
        contourConfig.cornerRadius?.let {
            scannerView?.polygonConfiguration?.polygonCornerRadius = scannerView.context.convertDpToPx(it.toFloat()).toInt()
        }
        contourConfig.autoSnapProgressStrokeWidth?.let {
            scannerView?.polygonConfiguration?.polygonAutoSnappingProgressStrokeWidth = scannerView.context.convertDpToPx(it.toFloat()).toInt()
        }
        contourConfig.strokeWidth?.let {
            scannerView?.polygonConfiguration?.polygonStrokeWidth =
                scannerView.context.convertDpToPx(it.toFloat()).toInt()
        }
    }

    /**
     * Applies the scanner part of the config to the view controller. Null fields leave the current
     * controller values unchanged. Anything that throws is logged, and settings applied before the
     * failure stay in effect.
     */
    private fun fennoNexConfig(baseConfig: DocumentClassicCameraConfiguration) {
        try {
            baseConfig.scannerConfiguration?.let { scannerConfig ->
                scannerConfig.acceptedAngleScore?.toFloat()?.toDouble()?.let {
                    // Scores are accepted only in (0, 100]: 70 is applied, while 0 or 150 is
                    // ignored without notice.
                    if (it > .0 && it <= 100.0) {
                        scannerView.viewController.acceptedAngleScore = it
                    }
                }

                scannerConfig.acceptedSizeScore?.toFloat()?.toDouble()?.let {
                    if (it > .0 && it <= 100.0) {
                        scannerView.viewController.acceptedSizeScore = it
                    }
                }
                scannerConfig.autoSnapSensitivity?.toFloat()?.let {
                    scannerView.viewController.autoSnappingSensitivity = it
                }
                scannerConfig.requiredAspectRatios?.let {
                    scannerView.viewController.requiredAspectRatios = it
                }
                scannerConfig.ignoreOrientationMismatch?.let {
                    scannerView.viewController.setIgnoreOrientationMismatch(it)
                }
                // Polygon visibility is recomputed only when autoSnapEnabled is set. It is visible
                // when auto-snap is on or showPolygonInManualMode is true, and turning auto-snap
                // off also cancels any auto-snap progress in progress.
                scannerConfig.autoSnapEnabled?.let {
                    scannerView.viewController.autoSnappingEnabled = it
                    if (scannerConfig.autoSnapEnabled == false) {
                        polygonView.onAutoSnappingCanceled()
                    }
                    scannerView.polygonConfiguration.isPolygonViewVisible =
                        (scannerConfig.autoSnapEnabled == true || (baseConfig.contourConfiguration?.showPolygonInManualMode ?: false))
                    return@let
                }
            }
        } catch (e: Throwable) {
            LoggerProvider.getLogger().e("GalleroCameraModule", "error while updating scanner config: ${e.message}")
        }
    }

    /**
     * Saves a captured JPEG-style byte array as a page and sends it to Dart. Auto-snap and frame
     * processing are paused, and a heavy-processing overlay is shown, until the page has been
     * delivered or the attempt has failed.
     */
    internal suspend fun saveSnappedImageAndReturn(image: ByteArray, captureInfo: CaptureInfo) {
        try {
            scannerView?.viewController?.autoSnappingEnabled = false
            scannerView?.viewController?.setFrameProcessingEnabled(false)

            withContext(returnContext) {
                cameraChannel.invokeMethod("onShowHeavyProcessing", true)
            }

            // The page records whether the capture was automatic or manual.
            val pageImageSource = if (captureInfo.isCapturedAutomatically) PageImageSource.AUTO_SNAP else PageImageSource.MANUAL_SNAP
            // When no limits are configured, the default-constructed Size() is used.
            val originalImageSizeLimit = this@DocumentDetector.currentConfig?.scannerConfiguration?.originalImageSizeLimit ?: PageStorageProcessor.Configuration.Size()
            val documentImageSizeLimit = this@DocumentDetector.currentConfig?.scannerConfiguration?.documentImageSizeLimit ?: PageStorageProcessor.Configuration.Size()
            val bounds = BitmapFactory.Options()
            // The longer side is scaled to the longer side of the limit and never enlarged.
            // Example: a 2000x1500 limit on a 4000x3000 image gives 2000/4000 = 0.5; a 1000x800
            // image gives min(1, 2.0) = 1.
            val imageBitmap = BitmapFactory.decodeByteArray(image, 0, image.size, bounds)

            // Downscale so that the longer side fits the original image size limit
            val imageScale: Float = min(1.0f, max(originalImageSizeLimit.width, originalImageSizeLimit.height).toFloat() / max(imageBitmap.width, imageBitmap.height).toFloat())
            val configuration = PageStorageProcessor.Configuration(
                imageOrientation = captureInfo.imageOrientation,
                imageScale = imageScale,
                pageImageSource = pageImageSource,
                createDocument = this@DocumentDetector.currentConfig?.scannerConfiguration?.detectDocumentAfterSnap ?: false,
                documentImageSizeLimit = documentImageSizeLimit
            )

            // After an OutOfMemoryError the add is tried exactly once more; a second failure goes
            // to the outer catch.
            val page = try {
                pageFileStorage.add(imageBitmap, configuration)
            } catch (e: OutOfMemoryError) {
                pageFileStorage.add(imageBitmap, configuration)
            }

            // When no document detection follows the snap, the original image is copied into both
            // document slots. If getImage returns null, nothing is copied.
            if (this@DocumentDetector.currentConfig?.scannerConfiguration?.detectDocumentAfterSnap != true) {
                pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL)?.let {
                    pageFileStorage.setImageForId(it, page.pageId, PageFileType.UNFILTERED_DOCUMENT)
                    pageFileStorage.setImageForId(it, page.pageId, PageFileType.DOCUMENT)
                }
            }
            // insertPageUris receives the page id and the result JSON before that JSON is sent to
            // Dart.
            val resultJson = page.toJson(gson) as JsonObject
            pageFileStorage.insertPageUris(coroutineScope, page.pageId, resultJson)

            // The overlay is hidden before the page is delivered. Auto-snap and processing resume
            // only after the synchronous "onPictureTaken" call returns.
            withContext(returnContext) {
                cameraChannel.invokeMethod("onShowHeavyProcessing", false)
                callMethodSync<Any>(cameraChannel, "onPictureTaken", resultJson)
                scannerView?.viewController?.autoSnappingEnabled = (this@DocumentDetector.currentConfig?.scannerConfiguration?.autoSnapEnabled ?: false)
                scannerView?.viewController?.setFrameProcessingEnabled(this@DocumentDetector.currentConfig?.detectionEnabled ?: false)
            }

        } catch (e: Throwable) {
            // Every failure in this method, including a failed bitmap decode or a second
            // OutOfMemoryError, is logged; the overlay is hidden and auto-snap and frame processing
            // are restored, as after a delivered page.
            LoggerProvider.getLogger().e("GalleroCameraModule", "error while saving snapped image: ${e.message}")
            withContext(returnContext) {
                cameraChannel.invokeMethod("onShowHeavyProcessing", false)
                scannerView?.viewController?.autoSnappingEnabled = (this@DocumentDetector.currentConfig?.scannerConfiguration?.autoSnapEnabled ?: false)
                scannerView?.viewController?.setFrameProcessingEnabled(this@DocumentDetector.currentConfig?.detectionEnabled ?: false)
            }
        }
    }

    /**
     * Flash and zoom are applied only when they differ from oldConfig. Passing null as oldConfig
     * forces every set value to be applied, and onCameraOpen relies on this.
     */
    internal fun updateCameraViewParameters(
        newConfig: DocumentClassicCameraConfiguration,
        oldConfig: DocumentClassicCameraConfiguration?,
        cameraXView: GalleroCameraContainerView
    ) {
        if (newConfig.flashEnabled != oldConfig?.flashEnabled) {
            newConfig.flashEnabled?.let {
                scannerView.viewController.useFlash(it)
            }
        }
        if (newConfig.cameraZoomFactor != oldConfig?.cameraZoomFactor) {
            // Example: a factor of 0 gives zoom 1, 0.5 gives 6.5 and 1 gives 12.
            newConfig.cameraZoomFactor?.let {
                // Maps the zoom factor onto a physical zoom starting at 1
                cameraXView.setPhysicalZoom(1 + (11 * it.toFloat()))
            }
        }
    }

    /**
     * Applies the parts in a fixed order: camera, controller, scanner, contour. currentConfig is
     * replaced last, so every comparison sees the previous configuration. The !! throws if the
     * camera container view is missing.
     */
    private fun updateConfiguration(configMap: HashMap<String, Any>) {
        val newConfig = HashMap<String, Any?>(configMap).toDocumentScannerConfig(gson)
        val cameraXView = scannerView.findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)!!
        updateCameraViewParameters(newConfig, this.currentConfig, cameraXView)
        updateControllerParams(newConfig, this.currentConfig, scannerView)
        // Polygon visibility depends on both the scanner configuration and
        // showPolygonInManualMode, so a change in either one re-runs fennoNexConfig.
        if (!(newConfig.scannerConfiguration == this.currentConfig?.scannerConfiguration && newConfig.contourConfiguration?.showPolygonInManualMode == this.currentConfig?.contourConfiguration?.showPolygonInManualMode)) {
            newConfig.scannerConfiguration?.let {
                fennoNexConfig(newConfig)
            }
        }
        // Contour settings are applied again only when the contour config is not equal (!=) to the
        // previous one; a null new contour config changes nothing.
        if (newConfig.contourConfiguration != currentConfig?.contourConfiguration) {
            newConfig.contourConfiguration?.let {
                checkContourConfig(it)
            }
        }
        this.currentConfig = newConfig
    }

    /**
     * The first configuration always applies detectionEnabled; after that, only a change applies
     * it. A null value leaves frame processing as it is.
     */
    private fun updateControllerParams(
        newConfig: DocumentClassicCameraConfiguration,
        oldConfig: DocumentClassicCameraConfiguration?,
        view: DocumentScannerView
    ) {
        try {
            if (oldConfig == null || newConfig.detectionEnabled != oldConfig.detectionEnabled) {
                newConfig.detectionEnabled?.let {
                    view.viewController.setFrameProcessingEnabled(it)
                }
            }
        } catch (e: Throwable) {
            LoggerProvider.getLogger().e("GalleroCameraModule", "error while updating controller params: ${e.message}")
        }
    }

    /**
     * The order matters. The lifecycle owner and camera are set up before scanning begins, the
     * creation parameters are applied after initScanningBehavior, and the channel handler goes in
     * last, so "didUpdateWidget" cannot run before the initial config.
     */
    override fun attach(arguments: HashMap<String, Any>) {
        scannerView?.viewController?.setLifecycleOwner(customViewDisplayOwner)
        scannerView?.initCamera()

        val cameraXView = scannerView.findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)!!
        // COMPATIBLE mode makes CameraX render the preview into a TextureView. The next cast
        // requires the container's first child to be a GalleroCameraXView.
        cameraXView.findViewById<PreviewView>(R.id.previewView)!!
            .setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE)
        (cameraXView.getChildAt(0) as GalleroCameraXView)
            .setLifecycleOwner(customViewDisplayOwner)
        scannerView.initScanningBehavior(
            contourDetector,
            handler, object : IDocumentScannerViewCallback {
                // Once the camera opens, the flash and zoom of the current configuration are
                // forced onto it (oldConfig null). Dart is then told whether the device reports a
                // flash.
                override fun onCameraOpen() {
                    launch {
                        withContext(returnContext) {
                            this@DocumentDetector.currentConfig?.let { config ->
                                updateCameraViewParameters(
                                    config,
                                    null,
                                    cameraXView
                                );
                            }
                            cameraChannel.invokeMethod("onCameraOpen", isFlashAvailable())
                        }
                    }
                }

                // Saving runs on Dispatchers.Default, keeping decode and storage off the main
                // thread. The preview restarts on the main thread after the save ends, whether it
                // succeeded or failed.
                override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                    launch(Dispatchers.Default) {
                        saveSnappedImageAndReturn(image, captureInfo)
                        withContext(Dispatchers.Main) {
                            scannerView.viewController.startPreview()
                        }
                    }
                }
            })

        updateConfiguration(this.creationParams)
        addDetectorMethodHandler()
    }

    /**
     * Only the channel handler is removed; the scanner view, camera and frame handler remain as
     * attach left them.
     */
    override fun detach() {
        cameraChannel.setMethodCallHandler(null)
    }

    override fun flashEnabled(enabled: Boolean) {
        scannerView?.viewController?.useFlash(enabled)
    }

    /**
     * Checks a device-wide system feature, not a capability of the active camera.
     */
    override fun isFlashAvailable() =
        scannerView.context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    /**
     * Hands focus control to the controller's continuousFocus.
     */
    override fun toggleContinuousFocus() {
        scannerView?.viewController?.continuousFocus()
    }
}
