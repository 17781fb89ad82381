/*
 * Bridges a native barcode scanner view to Flutter through two method channels. The camera channel
 * carries configuration updates in, and detection, tap, camera-open and license events out. The
 * finder channel reports the finder placeholder's bounds in dp. attach wires up the scanner view,
 * its camera, the frame result handler and the overlay delegates, then applies creationParams
 * through updateConfiguration, which compares each new configuration with currentConfiguration so
 * that only changed settings reach the camera, controller and finder. Per-barcode overlay settings
 * live in cachedBarcodeItems and tap highlights in highlightedBarcodeItems, both keyed by the
 * barcode's uuid and read back by the overlay delegates while drawing.
 */
package io.gallero.sdk.flutter.camera.detectorWrappers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.camera.view.PreviewView
import com.google.gson.Gson
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.barcode.BarcodeFormatConfigurationBase
import io.gallero.sdk.barcode.BarcodeDocumentFormats
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodeAppearanceDelegate
import io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodeHighlightDelegate
import io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodePolygonStyle
import io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodeStringDelegate
import io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodeTextViewStyle
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.barcode.ui.IBarcodeScannerViewCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.flutter.camera.config.BarcodeClassicCameraConfiguration
import io.gallero.sdk.flutter.camera.config.BarcodeItemOverlayViewConfig
import io.gallero.sdk.flutter.camera.config.BarcodeScannerConfiguration
import io.gallero.sdk.flutter.camera.config.FinderConfig
import io.gallero.sdk.flutter.camera.config.SelectionOverlayConfiguration
import io.gallero.sdk.flutter.toBarcodeClassicCameraConfiguration
import io.gallero.sdk.flutter.toBarcodeItemOverlayViewConfig
import io.gallero.sdk.flutter.utils.LifecycleOwnerWrapper
import io.gallero.sdk.flutter.utils.convertDpToPx
import io.gallero.sdk.flutter.utils.convertPxToDp
import io.gallero.sdk.flutter.utils.getLicenseStatusJson
import io.gallero.sdk.flutter.utils.rgbAhexToColor
import io.gallero.sdk.ui.camera.CustomCameraLifecycleOwner
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.barcode.extensions.uuid
import licensing.LicenseStatus

/**
 * Also acts as a CoroutineScope whose context is taken from coroutineScope, so the bare launch in
 * onCameraOpen runs in that scope's context and is cancelled with it.
 */
internal class BarcodeDetector(
    private val wrapper: LifecycleOwnerWrapper<BarcodeScannerView>,
    private val coroutineScope: CoroutineScope,
    private val cameraChannel: MethodChannel,
    private val finderChannel: MethodChannel,
    private val barcodeDetector: BarcodeScanner,
    private val customViewDisplayOwner: CustomCameraLifecycleOwner,
    private val creationParams: HashMap<String, Any?>,
    override val gson: Gson,
    private val getLicenseInfo: () -> LicenseStatus
) : IDetectorWrapper, CoroutineScope {

    /**
     * Last applied configuration. It is null before the first updateConfiguration and again after
     * detach, so the next update treats every non-null setting as changed.
     */
    private var currentConfiguration: BarcodeClassicCameraConfiguration? = null
    /**
     * Used to return to the main thread before views are touched or channel methods are invoked
     * from the frame handler and camera callbacks.
     */
    private val returnContext : MainCoroutineDispatcher = Dispatchers.Main
    override val coroutineContext: CoroutineContext get() = coroutineScope.coroutineContext

    /**
     * Placeholder created once by configureFinderView and kept so that detach can unregister
     * finderListener from it.
     */
    private var frameLayout: FrameLayout? = null
    /**
     * Stops a second placeholder and listener from being added when the finder config changes
     * again. detach resets it.
     */
    private var finderRegistered: Boolean = false
    private val scannerView : BarcodeScannerView = wrapper.view

    /**
     * Written from the frame handler (loading placeholders) and from the main-dispatcher coroutine
     * it launches (Flutter's replies), and read by the appearance and string delegates. Entries
     * are added or overwritten but never removed until detach clears the map.
     */
    private val cachedBarcodeItems: MutableMap<String, BarcodeItemOverlayViewConfig> = java.util.concurrent.ConcurrentHashMap()
    /**
     * Holds uuids that a tap toggled on. shouldHighlight checks membership here, so a second tap
     * on the same barcode turns its highlight off again.
     */
    private val highlightedBarcodeItems: MutableSet<String> = mutableSetOf()

    /**
     * Installs the only call handler on cameraChannel. attach calls it last, after the initial
     * configuration is applied, and detach clears it by passing null.
     */
    private fun addDetectorMethodHandler() {
        cameraChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "didUpdateWidget" -> {
                    // A non-map argument leaves the configuration untouched, and the reply below
                    // is sent either way.
                    val configuration = call.arguments as? java.util.HashMap<String, Any?>
                    if(configuration!=null){
                        updateConfiguration(configuration)
                    }
                    result.success("success")
                }
            }
        }
    }

    /**
     * Frame result callback passed to initScanningBehavior. Payload results are forwarded to
     * Flutter as a license error event carrying the current license status JSON. FramePayload
     * results carry the detected barcodes. Every path returns false.
     */
    private val handler: BarcodeScannerFrameHandler.ResultHandler = BarcodeScannerFrameHandler.ResultHandler { result ->
        when (result) {
            is FrameResult.Payload -> {
                // The channel is invoked on Dispatchers.Main because Flutter method channels must
                // be called on the platform thread.
                coroutineScope.launch {
                    withContext(Dispatchers.Main) {
                        val licenseStatuses = getLicenseInfo.invoke().getLicenseStatusJson()
                        cameraChannel.invokeMethod("onLicenseError", licenseStatuses.toString())
                    }
                }
            }
            is FrameResult.FramePayload -> {
                // A null scanner result ends the callback here with false, before any caching or
                // channel traffic happens.
                val barcodeDetectorResult = result.value as BarcodeScannerResult? ?: return@ResultHandler false
                // Runs only when the overlay config has loadingText. Each barcode seen for the
                // first time gets a placeholder entry with that text, so the string delegate shows
                // it until Flutter replies. Existing entries, including ones Flutter already
                // filled in, are left unchanged.
                currentConfiguration?.overlayConfiguration?.loadingText?.let { loadingText ->
                    barcodeDetectorResult.barcodes.forEach { barcodeItem ->
                        val barcodeUuid = barcodeItem.uuid()
                        if(!cachedBarcodeItems.contains(barcodeUuid)){
                            cachedBarcodeItems[barcodeUuid] = BarcodeItemOverlayViewConfig(text = loadingText , barcodeUuid = barcodeUuid)
                        }
                    }
                }
                // Sends the barcodes JSON array to Flutter and treats the value returned by
                // callMethodSync as the reply: a list of maps, each converted to a
                // BarcodeItemOverlayViewConfig and stored under its barcodeUuid. This overwrites
                // the loading placeholder for that barcode.
                coroutineScope.launch(returnContext) {
                    runCatching {
                        val json = barcodeDetectorResult.toJson().getJSONArray("barcodes").toString()
                        // If the channel call throws, the stack trace is printed and the whole
                        // coroutine returns, so the cache keeps whatever placeholders were set
                        // above.
                        val raw = runCatching { callMethodSync<Any>(cameraChannel, "onBarcodeDetected", json) }.getOrElse { exc ->
                            exc.printStackTrace()
                            return@launch
                        }
                        // A reply that is not a list produces nothing from the safe cast. If one
                        // item fails to convert, the loop stops at that item, and items converted
                        // earlier stay stored.
                        runCatching {
                            (raw as? List<HashMap<String, Any?>>)?.forEach { item ->
                                val barcodeItemOverlayViewConfig = item.toBarcodeItemOverlayViewConfig(gson)
                                cachedBarcodeItems[barcodeItemOverlayViewConfig.barcodeUuid] = barcodeItemOverlayViewConfig
                            }
                        }.onFailure { exc -> exc.printStackTrace() }
                    }.onFailure { exc -> exc.printStackTrace() }
                }
            }
        }
        false
    }

    // Sends the finder placeholder bounds to Flutter whenever its layout changes.
    private val finderListener = View.OnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
        frameLayout?.let {
            // frameLayout is null after detach, so a late layout pass sends nothing. Only the new
            // px bounds are forwarded; the old bounds are ignored.
            notifyFlutterFinder(it, left, top, right, bottom)
        }
    }

    /**
     * Builds the scanner view callback for one camera container. cameraContainerView is captured
     * so that onCameraOpen can reapply camera parameters to it.
     */
    private fun cameraCallback(cameraContainerView: GalleroCameraContainerView): IBarcodeScannerViewCallback {
        return object : IBarcodeScannerViewCallback {
            override fun onCameraOpen() {
                // On every camera open, the current configuration is reapplied with a null old
                // config, so each non-null setting is pushed again even if it has not changed.
                // Flutter is then told whether the device reports a camera flash.
                launch {
                    withContext(returnContext) {
                        currentConfiguration?.let { configuration ->
                            updateControllerParams(configuration, null, scannerView)
                            updateCameraViewParameters(configuration, null, cameraContainerView)
                        }
                        cameraChannel.invokeMethod("onCameraOpen", isFlashAvailable())
                    }
                }
            }

            /**
             * Toggles the tapped barcode's highlight and sends Flutter the new state with the
             * barcode JSON. For example, the first tap sends highlighted=true and a second tap on
             * the same uuid sends false.
             */
            override fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {
                val barcodeUuid = barcodeItem.uuid()
                val highlighted = if(highlightedBarcodeItems.contains(barcodeUuid)){
                    highlightedBarcodeItems.remove(barcodeUuid)
                    false
                }else {
                    highlightedBarcodeItems.add(barcodeUuid)
                    true
                }
                val params = hashMapOf<String, Any?>(
                    "barcode" to barcodeItem.toJson().toString(),
                    "highlighted" to highlighted
                )
                cameraChannel.invokeMethod("onBarcodeTap", params)
            }

            /**
             * Captured pictures are ignored, and nothing is sent to Flutter.
             */
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {}
        }
    }

    /**
     * Does nothing if the scanner view has no finder view controller. A null new config disables
     * the finder whatever the old one was. Otherwise settings are applied only when the new
     * FinderConfig differs from the old one.
     */
    private fun configureFinderView(newFinderConfig: FinderConfig?, oldFinderConfig: FinderConfig? = null) {
        val ctx = scannerView.context
        val finderViewController = scannerView.finderViewController
        finderViewController?.let { f ->
            if (newFinderConfig == null) {
                f.setFinderEnabled(false)
                return
            }
            // обновляем только при изменении
            if (newFinderConfig != oldFinderConfig) {
                // Stroke and overlay are made transparent, so the native finder draws nothing
                // visible. Only its placeholder bounds are reported to Flutter.
                f.setStrokeColor(Color.TRANSPARENT)
                f.setOverlayColor(Color.TRANSPARENT)
                newFinderConfig.finderAspectRatio?.let { aspectRatio ->
                    f.setRequiredAspectRatios(listOf(aspectRatio))
                }
                // Insets arrive in dp and are converted to px, and any null side is passed through
                // as null.
                newFinderConfig.finderInsets?.let {
                    f.setFinderInset(
                        it.left?.let { dp -> convertDpToPx(ctx, dp.toFloat()).toInt() },
                        it.top?.let { dp -> convertDpToPx(ctx, dp.toFloat()).toInt() },
                        it.right?.let { dp -> convertDpToPx(ctx, dp.toFloat()).toInt() },
                        it.bottom?.let { dp -> convertDpToPx(ctx, dp.toFloat()).toInt() }
                    )
                }
                // The placeholder and its layout listener are added once per attach, and later
                // config changes reuse them.
                if(!finderRegistered) {
                    val frameLayout = FrameLayout(scannerView.context)
                    registerFinderListener(frameLayout)
                    f.addFinderPlaceholder(frameLayout)
                    finderRegistered = true
                }
                // Enabling comes after the placeholder is added, so the finder is switched on with
                // its placeholder already in place.
                f.setFinderEnabled(true)
            }
        }
    }

    /**
     * Reinstalls the appearance delegate for every configuration that has an overlay config. The
     * delegate captures overlayConfig, whose values serve as fallbacks for barcodes that have no
     * per-item setting.
     */
    private fun configureSelectionOverlay(overlayConfig: SelectionOverlayConfiguration) {
        scannerView.selectionOverlayController?.let { selectionOverlay ->
            selectionOverlay.setEnabled(overlayConfig.overlayEnabled)
            selectionOverlay.setBarcodeAppearanceDelegate(object : BarcodeAppearanceDelegate {
                override fun getPolygonStyle(
                    defaultStyle: BarcodePolygonStyle,
                    barcodeItem: BarcodeItem
                ): BarcodePolygonStyle {
                    val barcodeUuid = barcodeItem.uuid()
                    val barcodeItemOverlayViewConfig = cachedBarcodeItems[barcodeUuid]
                    // Each color is taken from the barcode's cached config if that value is
                    // non-null, otherwise from overlayConfig. rgbAhexToColor also receives a
                    // literal hex string as its second argument.
                    val polygonColor = rgbAhexToColor(barcodeItemOverlayViewConfig?.polygonColor ?:  overlayConfig.polygonColor, "#00CFA633")
                    val highlightedPolygonColor = rgbAhexToColor(barcodeItemOverlayViewConfig?.highlightedPolygonColor ?: overlayConfig.highlightedPolygonColor, "#C81A3C33")
                    val strokeColor = rgbAhexToColor(barcodeItemOverlayViewConfig?.strokeColor ?: overlayConfig.strokeColor, "#00CFA6CC")
                    val highlightedStrokeColor = rgbAhexToColor(barcodeItemOverlayViewConfig?.highlightedStrokeColor ?: overlayConfig.highlightedStrokeColor,"#C81A3CCC")
                    return defaultStyle.copy(
                        strokeColor = strokeColor,
                        strokeHighlightedColor = highlightedStrokeColor,
                        fillColor = polygonColor,
                        fillHighlightedColor = highlightedPolygonColor
                    )
                }
                override fun getTextViewStyle(
                    defaultStyle: BarcodeTextViewStyle,
                    barcodeItem: BarcodeItem
                ): BarcodeTextViewStyle {
                    val barcodeUuid = barcodeItem.uuid()
                    val barcodeItemOverlayViewConfig = cachedBarcodeItems[barcodeUuid]
                    val textColor = rgbAhexToColor(barcodeItemOverlayViewConfig?.textColor ?: overlayConfig.textColor, "#000000")
                    val highlightedTextColor = rgbAhexToColor(barcodeItemOverlayViewConfig?.highlightedTextColor ?: overlayConfig.highlightedTextColor, "#FFFFFF")
                    val textContainerColor = rgbAhexToColor(barcodeItemOverlayViewConfig?.textContainerColor ?: overlayConfig.textContainerColor, "#00CFA6CC")
                    val highlightedTextContainerColor = rgbAhexToColor(barcodeItemOverlayViewConfig?.highlightedTextContainerColor ?: overlayConfig.highlightedTextContainerColor, "#C81A3CCC")
                    // textFormat has no literal fallback: it is the cached value, or otherwise the
                    // value from overlayConfig.
                    val textFormat = barcodeItemOverlayViewConfig?.textFormat ?: overlayConfig.textFormat
                    return defaultStyle.copy(
                        textColor = textColor,
                        textHighlightedColor = highlightedTextColor,
                        textContainerColor = textContainerColor,
                        textContainerHighlightedColor = highlightedTextContainerColor,
                        textFormat = textFormat
                    )
                }
            })
        }
    }

    /**
     * Converts the px bounds from the layout listener to dp before sending them, so Flutter
     * receives density-independent values.
     */
    private fun notifyFlutterFinder(frameLayout: FrameLayout, left: Int, top: Int, right: Int, bottom: Int) {
        finderChannel.invokeMethod("finderSizeChanged", mapOf(
            "left" to convertPxToDp(frameLayout.context, left),
            "top" to convertPxToDp(frameLayout.context, top),
            "right" to convertPxToDp(frameLayout.context, right),
            "bottom" to convertPxToDp(frameLayout.context, bottom)
        ))
    }

    private fun registerFinderListener(frameLayout: FrameLayout) {
        // Stored so that detach can remove the same listener from this layout later.
        this.frameLayout = frameLayout
        frameLayout.addOnLayoutChangeListener(finderListener)
    }

    /**
     * Each camera setting is applied only when it differs from oldConfig and the new value is
     * non-null. When oldConfig is null, every non-null setting is applied. A setting changed to
     * null leaves the camera's current value in place.
     */
    private fun updateCameraViewParameters(
        newConfig: BarcodeClassicCameraConfiguration,
        oldConfig: BarcodeClassicCameraConfiguration?,
        cameraXView: GalleroCameraContainerView
    ) {
        if (newConfig.flashEnabled != oldConfig?.flashEnabled) {
            newConfig.flashEnabled?.let { flashEnabled ->
                scannerView.viewController?.apply {
                    useFlash(flashEnabled)
                }
            }
        }
        // The factor is mapped linearly before it is applied. For example, 0 gives 1, 0.5 gives
        // 6.5 and 1 gives 12.
        if (newConfig.cameraZoomFactor != oldConfig?.cameraZoomFactor) {
            newConfig.cameraZoomFactor?.let { factor ->
                cameraXView.setPhysicalZoom(11 * factor + 1)
            }
        }
        if (newConfig.cameraZoomRange != oldConfig?.cameraZoomRange) {
            newConfig.cameraZoomRange?.let { range ->
                cameraXView.setPhysicalZoomRange(range)
            }
        }
        if (newConfig.minFocusDistanceLock != oldConfig?.minFocusDistanceLock) {
            newConfig.minFocusDistanceLock?.let { minFocusDistanceLock ->
                cameraXView.lockMinFocusDistance(minFocusDistanceLock)
            }
        }
    }

    /**
     * Converts Flutter's map with gson and applies it in this order: camera parameters, controller
     * params, camera module, finder, overlay, then scanner config. Each step compares against
     * currentConfiguration, which is replaced only at the end so every step still sees the
     * previous config.
     */
    private fun updateConfiguration(configuration: HashMap<String, Any?>) {
        val myConfig: BarcodeClassicCameraConfiguration = configuration.toBarcodeClassicCameraConfiguration(gson)
        val cameraXView: GalleroCameraContainerView =
            scannerView.findViewById(R.id.gallero_camera_view)!!
        updateCameraViewParameters(myConfig, currentConfiguration, cameraXView)
        updateControllerParams(myConfig, currentConfiguration, scannerView)
        val newCameraModule = myConfig.cameraModule
        val oldCameraModule = currentConfiguration?.cameraModule
        if (newCameraModule != oldCameraModule) {
            newCameraModule?.let { cameraModule ->
                cameraXView.setCameraModule(cameraModule)
            }
        }
        // finder view
        configureFinderView(newFinderConfig = myConfig.finder, oldFinderConfig = currentConfiguration?.finder)
        // selection overlay view
        myConfig.overlayConfiguration?.let { selectionOverlayConfig -> configureSelectionOverlay(selectionOverlayConfig) }
        // scanner View Configuration
        myConfig.scannerConfiguration?.let { barcodeScannerConfiguration ->
            updateScannerConfiguration(barcodeDetector, barcodeScannerConfiguration)
        }
        currentConfiguration = myConfig
    }

    /**
     * Exceptions are logged instead of rethrown, so a failure here does not stop the rest of
     * updateConfiguration.
     */
    private fun updateControllerParams(newConfig: BarcodeClassicCameraConfiguration, oldConfig: BarcodeClassicCameraConfiguration?, barcodeScannerView: BarcodeScannerView) {
        try {
            // With no old config, detectionEnabled is always applied. Otherwise it is applied only
            // when it changed. It controls the view controller's frame processing.
            if ((oldConfig == null) || (newConfig.detectionEnabled != oldConfig.detectionEnabled)) {
                newConfig.detectionEnabled?.let { barcodeScannerView.viewController?.isFrameProcessingEnabled = it }
            }
        } catch (e: Throwable) {
            val message = "error while updating controller params: ${e.message}"
            LoggerProvider.getLogger().e("GalleroCameraModule", message)
        }
    }

    /**
     * Builds a fresh SDK configuration every time and replaces the scanner's configuration with it
     * through setConfiguration. Fields left null in the Flutter config keep the new object's
     * defaults. The exception is acceptedDocumentFormats, which falls back to
     * BarcodeDocumentFormats.all.
     */
    private fun updateScannerConfiguration(
        barcodeDetector: BarcodeScanner,
        barcodeScannerConfiguration: BarcodeScannerConfiguration
    ) {
        barcodeDetector.apply {
            val configuration: io.gallero.sdk.barcode.BarcodeScannerConfiguration = io.gallero.sdk.barcode.BarcodeScannerConfiguration().apply {
                barcodeScannerConfiguration.accumulationConfig?.let { accumulationConfig ->
                    this.accumulationConfig = (
                        accumulationConfig
                    )
                }
                barcodeScannerConfiguration.engineMode?.let { engineMode ->
                    this.engineMode = (
                        engineMode
                    )
                }
                barcodeScannerConfiguration.onlyAcceptDocuments?.let { onlyAcceptDocuments ->
                    this.onlyAcceptDocuments = (
                        onlyAcceptDocuments
                    )
                }
                barcodeScannerConfiguration.returnBarcodeImage?.let { returnBarcodeImage ->
                    this.returnBarcodeImage = (
                        returnBarcodeImage
                    )
                }
                this.extractedDocumentFormats = (
                    barcodeScannerConfiguration.acceptedDocumentFormats ?: BarcodeDocumentFormats.all
                )
                // Each format entry is converted through BarcodeFormatConfigurationBase.invoke. A
                // null list leaves the object's default formats untouched.
                barcodeScannerConfiguration.barcodeFormatConfigurations?.map { barcodeFormatConfigJson ->
                    BarcodeFormatConfigurationBase.invoke(barcodeFormatConfigJson)
                }
                ?.let { barcodeFormatConfigurations ->
                    this.barcodeFormatConfigurations = (
                        barcodeFormatConfigurations
                    )
                }
            }
            setConfiguration(configuration)
        }
    }

    /**
     * The initial configuration comes from creationParams. The lifecycle owner is set before
     * initCamera, and the frame handler and camera callback are installed before the first
     * updateConfiguration. The Flutter call handler is registered last.
     */
    override fun attach(arguments: HashMap<String, Any>) {
        val creationParams = creationParams

        scannerView.viewController?.setLifecycleOwner(customViewDisplayOwner)

        scannerView.initCamera()
        val cameraXView: GalleroCameraContainerView =
            scannerView.findViewById(R.id.gallero_camera_view)!!
        // COMPATIBLE mode makes CameraX's PreviewView render through a TextureView.
        cameraXView.findViewById<PreviewView>(R.id.previewView)!!.apply {
            implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        }
        (cameraXView.getChildAt(0) as GalleroCameraXView).let {
            it.setLifecycleOwner(customViewDisplayOwner)
        }
        scannerView.initScanningBehavior(barcodeDetector, handler, cameraCallback(cameraXView) )
        updateConfiguration(creationParams)
        scannerView.viewController?.barcodeScanningInterval = 0

        // Highlight state is read from highlightedBarcodeItems each time the overlay asks, so taps
        // take effect without reinstalling the delegate.
        scannerView.selectionOverlayController?.setBarcodeHighlightedDelegate(object : BarcodeHighlightDelegate  {
            override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
                val barcodeUuid = barcodeItem.uuid()
                return highlightedBarcodeItems.contains(barcodeUuid)
            }
        })
        // The label is the cached text (a loading placeholder or Flutter's reply) when present,
        // otherwise the SDK's default string.
        scannerView.selectionOverlayController?.setBarcodeStringDelegate(object : BarcodeStringDelegate{
            override fun overrideString(
                defaultValue: String,
                barcodeItem: BarcodeItem
            ): String {
                val barcodeUuid = barcodeItem.uuid()
                return cachedBarcodeItems[barcodeUuid]?.text ?: defaultValue
            }
        })
        addDetectorMethodHandler()
    }

    /**
     * Resets all per-attach state. The next updateConfiguration sees no old config, a new finder
     * placeholder will be created, and cached overlay and highlight data are dropped.
     */
    override fun detach() {
        frameLayout?.removeOnLayoutChangeListener(finderListener)
        frameLayout = null
        finderRegistered = false
        currentConfiguration = null
        cameraChannel.setMethodCallHandler(null)
        cachedBarcodeItems.clear()
        highlightedBarcodeItems.clear()
    }

    override fun flashEnabled(enabled: Boolean) {
        scannerView.viewController?.useFlash(enabled)
    }

    /**
     * Reads the package manager's camera flash system feature for the device, not for the camera
     * module currently selected.
     */
    override fun isFlashAvailable(): Boolean {
        return scannerView.context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    override fun toggleContinuousFocus() {
        this.scannerView.viewController?.continuousFocus()
    }
}
