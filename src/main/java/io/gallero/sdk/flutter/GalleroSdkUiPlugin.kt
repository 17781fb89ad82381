/*
 * Connects the Dart side's "gallero_sdk" channel to the scanning SDK. Every call runs in its own
 * main-thread coroutine. Each call goes first to the subplugins, then to this class's own names,
 * then to onWrapperCall and finally to onScreenCall. A call that nothing claims gets
 * notImplemented, and any exception becomes a channel error. One CoroutineResultHandler starts
 * Activities for a result; this class (through delegation) and all the subplugins share it. It is
 * registered, together with SBDRtuUi's listener, on whatever Activity the plugin is attached to.
 * onAttachedToEngine must run before any call, because it sets the channel, the application and
 * the subplugins that the rest reads.
 */
package io.gallero.sdk.flutter

import android.app.Application
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.flutter.camera.CameraFactory
import io.gallero.sdk.flutter.camera.CroppingViewFactory
import io.gallero.sdk.flutter.utils.GalleroSDKPluginResultDelegate
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.operations.analytics.SBDAnalytics
import io.gallero.sdk_wrapper.document.operations.doc_analyzer.SBDDocumentQualityAnalyzer
import io.gallero.sdk_wrapper.document.operations.doc_detection.SBDDocumentDetection
import io.gallero.sdk_wrapper.document.operations.document.SBDDocument
import io.gallero.sdk_wrapper.document.operations.image_filters.SBDImageFilters
import io.gallero.sdk_wrapper.document.operations.image_operations.SBDImageOperations
import io.gallero.sdk_wrapper.document.operations.legacy_page.SBDLegacyPage
import io.gallero.sdk_wrapper.document.operations.license.SBDLicenseOperations
import io.gallero.sdk_wrapper.document.operations.mock.SBDMock
import io.gallero.sdk_wrapper.document.operations.ocr.SBDOcr
import io.gallero.sdk_wrapper.document.operations.pdf.SBDPdf
import io.gallero.sdk_wrapper.document.operations.pdf_extraction.SBDExtractFromPdf
import io.gallero.sdk_wrapper.document.operations.setup.SBDSetupOperations
import io.gallero.sdk_wrapper.document.operations.tif.SBDTiff
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The scanning SDK's plug-in: owns the "gallero_sdk" channel, offers each call to the subplugins in
 * turn, answers the SDK's own setup calls and replies not implemented to the rest.
 */
class GalleroSdkUiPlugin private constructor(private val coroutineResultHandler: CoroutineResultHandler) :
    FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler,
    ICoroutineActivityResultHandler by coroutineResultHandler {

    /**
     * Each plugin instance gets its own CoroutineResultHandler, which serves as the launchIntent
     * delegate, as the handler passed to the subplugins and as an activity result listener.
     */
    constructor() : this(CoroutineResultHandler())

    /**
     * gson is shared: GalleroCroppingPlatformView also reads its configuration and writes its
     * polygons with it.
     */
    companion object {
        // The Dart side must open its MethodChannel under this same name; this plugin's
        // analyticsEvent and mapBarcodeItem calls go back to Dart on it too.
        private const val CHANNEL_NAME = "gallero_sdk"

        /** Reads and writes legacy pages, their size limits and filters as the Dart side sends them. */
        val gson: Gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
            .registerTypeAdapter(Page.Size::class.java, PageSizeAdapter())
            .registerTypeAdapter(PageStorageProcessor.Configuration.Size::class.java, PageProcessorSizeAdapter())
            .registerTypeAdapter(ParametricFilter::class.java, ParametricFilterTypeAdapter())
            .create()
    }

    /**
     * Created in onAttachedToEngine; besides receiving calls, it carries the analyticsEvent and
     * mapBarcodeItem calls this plugin makes to Dart.
     */
    private lateinit var channel: MethodChannel
    /**
     * Set in onAttachedToEngine; the galleroSDK lazy reads it, so taking galleroSDK's value before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var application: Application
    /**
     * Filled in onAttachedToEngine; its subplugins get each call before this class's own when
     * branches do.
     */
    private val subpluginManager = SdkSubpluginManager()

    /** Built at the first call that needs it, so that initializeSdk has set the SDK up before. */
    internal val galleroSDK = lazy { GalleroSdkFacade(application) }
    /**
     * Null while no Activity is attached; the branches that need one dereference it with !!, so
     * such a call then ends in a NullPointerException that is reported as a channel error.
     */
    private var activityBinding: ActivityPluginBinding? = null

    /** The wrapper's screens are started for a result, which SBDRtuUi hands to the call that started them. */
    private val screenResults = PluginRegistry.ActivityResultListener(SBDRtuUi::onActivityResult)

    /**
     * Calls run on the main thread and hand their work to other dispatchers themselves; one failed
     * call does not cancel the others.
     */
    private val scope = MainScope()

    /**
     * Runs before any call arrives: sets the application, channel and subplugins, and registers
     * the camera and cropping platform view types under the names Dart uses to embed them.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The cast throws ClassCastException if the binding's application context is not an
        // Application.
        application = binding.applicationContext as Application
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        channel.setMethodCallHandler(this)
        // All four subplugins share coroutineResultHandler, so the Activities they start for a
        // result are answered through the listener that onAttachedToActivity registers.
        subpluginManager.subplugins.add(ImageRecognizerPlugin(coroutineResultHandler))
        subpluginManager.subplugins.add(SharedLogicPlugin(coroutineResultHandler))
        // The Lazy itself is handed over, not its value, so the facade is built on first use and
        // the same instance is shared with PageFileStoragePlugin and this class.
        subpluginManager.subplugins.add(PageProcessorPlugin(application, coroutineResultHandler, galleroSDK, gson))
        subpluginManager.subplugins.add(PageFileStoragePlugin(coroutineResultHandler, galleroSDK))
        // Both factories get the engine's messenger so each created view can open its own channel
        // on it, as GalleroCroppingPlatformView does with gallero_sdk_cropping_<id>.
        binding.platformViewRegistry.registerViewFactory("gallero_sdk_camera_view", CameraFactory(binding.binaryMessenger))
        binding.platformViewRegistry.registerViewFactory("gallero_sdk_cropping_view", CroppingViewFactory(binding.binaryMessenger))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Unsetting the handler stops further calls reaching this plugin; cancelling the scope
        // then stops the coroutines of calls still in progress.
        channel.setMethodCallHandler(null)
        scope.cancel()
    }

    /**
     * Both listeners are added: coroutineResultHandler claims only the request codes it issued
     * itself, and screenResults receives the results of the wrapper's screens.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        binding.addActivityResultListener(coroutineResultHandler)
        binding.addActivityResultListener(screenResults)
    }

    /**
     * Only the listeners are dropped. The pending launches in coroutineResultHandler are kept, so
     * a launch started before a configuration change can still complete after
     * onReattachedToActivityForConfigChanges registers the listeners again.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        activityBinding?.removeActivityResultListener(coroutineResultHandler)
        activityBinding?.removeActivityResultListener(screenResults)
        activityBinding = null
    }

    /**
     * A reattach after a configuration change takes the same steps as a first attach.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    /**
     * Here the Activity is gone for good. cancelPending completes each waiting launch with null,
     * so the coroutines awaiting them in startDocumentScanner or startFinderDocumentScanner resume
     * with a null result.
     */
    override fun onDetachedFromActivity() {
        activityBinding?.removeActivityResultListener(coroutineResultHandler)
        activityBinding?.removeActivityResultListener(screenResults)
        activityBinding = null
        coroutineResultHandler.cancelPending()
    }

    /**
     * Returns at once, and the coroutine replies later through result. The chain runs subplugins,
     * this method's own names, onWrapperCall, onScreenCall and then notImplemented, so a name
     * claimed earlier hides the same name further down.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        scope.launch {
            try {
                for (subplugin in subpluginManager.subplugins) {
                    // The first subplugin that returns true has taken the call, and no later
                    // subplugin or branch sees it.
                    if (subplugin.onMethodCall(call, result)) return@launch
                }
                // These names are answered here; any other name goes to onWrapperCall with a new
                // result delegate.
                when (call.method) {
                    "initializeSdk" -> SBDSetupOperations.initializeSdk(
                        application, JSONObject(call.arguments as Map<*, *>), GalleroSDKPluginResultDelegate(result)
                    )
                    "getLicenseInfo" -> SBDLicenseOperations.getLicenseInfo(GalleroSDKPluginResultDelegate(result))
                    "cleanup" -> SBDSetupOperations.cleanup(GalleroSDKPluginResultDelegate(result))
                    "camera" -> SBDMock.camera(JSONObject(call.arguments as Map<*, *>), GalleroSDKPluginResultDelegate(result))
                    "pdfCreate" -> SBDPdf.create(call.json(), GalleroSDKPluginResultDelegate(result))
                    "pdfCreateFromDocument" -> SBDPdf.createFromDocument(call.json(), GalleroSDKPluginResultDelegate(result))
                    "tiffCreateFromDocument" -> SBDTiff.createFromDocument(call.json(), GalleroSDKPluginResultDelegate(result))
                    "write" -> SBDTiff.write(call.json(), GalleroSDKPluginResultDelegate(result))
                    "getConfigs" -> SBDOcr.getConfigs(GalleroSDKPluginResultDelegate(result))
                    "perform" -> SBDOcr.perform(call.json(), GalleroSDKPluginResultDelegate(result))
                    "extractImages" -> SBDExtractFromPdf.extractImages(call.json(), GalleroSDKPluginResultDelegate(result))
                    "extractLegacyPages" -> SBDExtractFromPdf.extractLegacyPages(call.json(), GalleroSDKPluginResultDelegate(result))
                    "startCroppingScreen" -> CroppingCoroutine(call, activityBinding!!.activity, result, this@GalleroSdkUiPlugin).runCoroutine(this)
                    "startDocumentScanner" -> activityBinding!!.activity.let { activity ->
                        val intent = DocumentScannerActivity.newIntent(activity, readDocumentScannerConfiguration(call, activity))
                        // The coroutine suspends on the main thread until coroutineResultHandler
                        // receives this launch's request code, or until onDetachedFromActivity
                        // completes it with null. MultiPageCoroutine gets that possibly null
                        // result.
                        MultiPageCoroutine(launchIntent(activity, intent).await(), this@GalleroSdkUiPlugin, result).runCoroutine(this)
                    }
                    "startFinderDocumentScanner" -> activityBinding!!.activity.let { activity ->
                        val intent = FinderDocumentScannerActivity.newIntent(activity, readFinderDocumentScannerConfiguration(call, activity))
                        // Same wait as startDocumentScanner; the possibly null result goes to
                        // ActivityResultPageHandler, run in this coroutine's scope.
                        ActivityResultPageHandler(launchIntent(activity, intent).await(), this@GalleroSdkUiPlugin, result).invoke(this)
                    }
                    else -> if (!onWrapperCall(call, GalleroSDKPluginResultDelegate(result))) result.notImplemented()
                }
            } catch (e: Exception) {
                // Any exception thrown in the chain becomes a channel error whose code is the
                // exception's simple class name. For example, a "load" call without "documentID"
                // fails at string()'s !! and is answered with code NullPointerException.
                result.error(e.javaClass.simpleName, e.message, null)
            }
        }
    }

    /**
     * The wrapper's document, page, image and analytics operations, each named after its function
     * (prefixed with its object's name where two share a name); a map's keys name the function's
     * parameters, a lone JSON parameter is the whole map. False for a name that is none of these.
     */
    private fun onWrapperCall(call: MethodCall, delegate: GalleroSDKPluginResultDelegate): Boolean {
        // Most branches hand the delegate to an SBD operation. getAllScannedDocumentsWithPages and
        // getAllStoredPages answer directly, the latter as an array of objects holding pageId and
        // imageUri as a string. rotatePage needs an Int "rotation", while rotateImage accepts any
        // number for "angle" and widens it to Double. subscribe forwards each analytics event to
        // Dart as an "analyticsEvent" call on this channel.
        when (call.method) {
            "addPage" -> SBDDocument.addPage(call.json(), delegate)
            "clone" -> SBDDocument.clone(call.string("documentID"), delegate)
            "documentCreate" -> SBDDocument.create(call.json(), delegate)
            "createFromLegacyPages" -> SBDDocument.createFromLegacyPages(call.json(), delegate)
            "createFromPDF" -> SBDDocument.createFromPDF(call.string("pdfUri"), delegate)
            "delete" -> SBDDocument.delete(call.string("documentID"), delegate)
            "deleteAll" -> SBDDocument.deleteAll(delegate)
            "exists" -> SBDDocument.exists(call.string("documentID"), delegate)
            "load" -> SBDDocument.load(call.string("documentID"), delegate)
            "modifyPage" -> SBDDocument.modifyPage(call.json(), delegate)
            "movePage" -> SBDDocument.movePage(call.json(), delegate)
            "removeAllPages" -> SBDDocument.removeAllPages(call.string("documentID"), delegate)
            "documentRemovePage" -> SBDDocument.removePage(call.json(), delegate)
            "removePagesByID" -> SBDDocument.removePagesByID(call.json(), delegate)
            "storedIDs" -> SBDDocument.storedIDs(delegate)
            "getAllScannedDocumentsWithPages" -> delegate.onResolvePromise(JSONArray(SBDWrapper.getAllScannedDocumentsWithPages()))
            "legacyPageCreatePage" -> SBDLegacyPage.createPage(call.string("imageUri"), delegate)
            "legacyPageRefreshImageUris" -> SBDLegacyPage.refreshImageUris(call.json(), delegate)
            "legacyPageRemovePage" -> SBDLegacyPage.removePage(call.json(), delegate)
            "rotatePage" -> SBDLegacyPage.rotatePage(call.json("page"), call.argument<Int>("rotation")!!, delegate)
            "setDocumentImage" -> SBDLegacyPage.setDocumentImage(call.json("page"), call.string("imageFileUri"), delegate)
            "getAllStoredPages" -> delegate.onResolvePromise(JSONArray(SBDLegacyPage.getAllStoredPages().map { (pageId, imageUri) ->
                JSONObject().put("pageId", pageId).put("imageUri", imageUri.toString())
            }))
            "applyFiltersOnImage" -> SBDImageFilters.applyFiltersOnImage(call.string("imageFileUri"), call.jsonList("parametricFilters"), delegate)
            "applyFiltersOnPage" -> SBDImageFilters.applyFiltersOnPage(call.json("page"), call.jsonList("parametricFilters"), delegate)
            "getImageData" -> SBDImageOperations.getImageData(call.string("imageFileUri"), delegate)
            "imageRefClear" -> SBDImageOperations.imageRefClear(call.string("uniqueId"), delegate)
            "imageRefClone" -> SBDImageOperations.imageRefClone(call.string("uniqueId"), delegate)
            "imageRefDeserialize" -> SBDImageOperations.imageRefDeserialize(call.string("uniqueId"), delegate)
            "imageRefEncodeImage" -> SBDImageOperations.imageRefEncodeImage(call.string("uniqueId"), call.json("options"), delegate)
            "imageRefFromEncodedBuffer" -> SBDImageOperations.imageRefFromEncodedBuffer(call.string("buffer"), call.json("options"), delegate)
            "imageRefFromImageFileUri" -> SBDImageOperations.imageRefFromImageFileUri(call.string("uri"), call.json("options"), delegate)
            "imageRefHibernate" -> SBDImageOperations.imageRefHibernate(call.string("uniqueId"), delegate)
            "imageRefInfo" -> SBDImageOperations.imageRefInfo(call.string("uniqueId"), delegate)
            "imageRefRelease" -> SBDImageOperations.imageRefRelease(call.string("uniqueId"), delegate)
            "imageRefSaveImage" -> SBDImageOperations.imageRefSaveImage(call.string("uniqueId"), call.string("path"), call.json("options"), delegate)
            "imageRefSerialize" -> SBDImageOperations.imageRefSerialize(call.string("uniqueId"), delegate)
            "releaseAllImageRefs" -> SBDImageOperations.releaseAllImageRefs(delegate)
            "rotateImage" -> SBDImageOperations.rotateImage(call.string("imageFileUri"), call.argument<Number>("angle")!!.toDouble(), delegate)
            "detectDocumentOnImage" -> SBDDocumentDetection.detectDocumentOnImage(call.string("imageUri"), delegate)
            "detectDocumentOnPage" -> SBDDocumentDetection.detectDocumentOnPage(call.json(), delegate)
            "analyze" -> SBDDocumentQualityAnalyzer.analyze(call.string("imageUri"), call.json("configuration"), delegate)
            "subscribe" -> SBDAnalytics.subscribe(delegate) { eventJson -> channel.invokeMethod("analyticsEvent", eventJson) }
            else -> return onScreenCall(call, delegate)
        }
        // Reached only when a branch matched: true claims the call, and any reply goes through the
        // delegate handed to the operation.
        return true
    }

    /**
     * The wrapper's screen starts and closes, named after its functions: a start takes the configuration as
     * the whole map (the legacy cropping screen: "page" and "configuration"); the screen's result reaches
     * Dart through SBDRtuUi.onActivityResult. False for a name that is none of these.
     */
    private fun onScreenCall(call: MethodCall, delegate: GalleroSDKPluginResultDelegate): Boolean {
        // Lazy so that activityBinding is dereferenced only once a branch matches: an unknown name
        // returns false even when no Activity is attached.
        val activity by lazy { activityBinding!!.activity }
        when (call.method) {
            "startLegacyDocumentScanner" -> SBDRtuUi.startLegacyDocumentScanner(activity, call.json(), delegate)
            "closeLegacyDocumentScanner" -> SBDRtuUi.closeLegacyDocumentScanner(activity, delegate)
            "startLegacyFinderDocumentScanner" -> SBDRtuUi.startLegacyFinderDocumentScanner(activity, call.json(), delegate)
            "closeLegacyFinderDocumentScanner" -> SBDRtuUi.closeLegacyFinderDocumentScanner(activity, delegate)
            "rtuUiStartDocumentScanner" -> SBDRtuUi.startDocumentScanner(activity, call.json(), delegate)
            "closeDocumentScanner" -> SBDRtuUi.closeDocumentScanner(activity, delegate)
            "startLegacyCroppingScreen" -> SBDRtuUi.startLegacyCroppingScreen(activity, call.json("page"), call.json("configuration"), delegate)
            "closeLegacyCroppingScreen" -> SBDRtuUi.closeLegacyCroppingScreen(activity, delegate)
            "rtuUiStartCroppingScreen" -> SBDRtuUi.startCroppingScreen(activity, call.json(), delegate)
            "startMrzScanner" -> SBDRtuUi.startMrzScanner(activity, call.json(), delegate)
            "startEhicScanner" -> SBDRtuUi.startEhicScanner(activity, call.json(), delegate)
            "closeEhicScanner" -> SBDRtuUi.closeEhicScanner(activity, delegate)
            "startTextPatternScanner" -> SBDRtuUi.startTextPatternScanner(activity, call.json(), delegate)
            "startDocumentDataExtractor" -> SBDRtuUi.startDocumentDataExtractor(activity, call.json(), delegate)
            "startMedicalCertRecognizer" -> SBDRtuUi.startMedicalCertRecognizer(activity, call.json(), delegate)
            "closeMedicalCertRecognizer" -> SBDRtuUi.closeMedicalCertRecognizer(activity, delegate)
            "startLegacyCheckRecognizer" -> SBDRtuUi.startLegacyCheckRecognizer(activity, call.json(), delegate)
            "closeLegacyCheckRecognizer" -> SBDRtuUi.closeLegacyCheckRecognizer(activity, delegate)
            "startFennoNex" -> SBDRtuUi.startFennoNex(activity, call.json(), delegate)
            "startCreditCardScanner" -> SBDRtuUi.startCreditCardScanner(activity, call.json(), delegate)
            "startTorlaRix" -> SBDRtuUi.startTorlaRix(activity, call.json(), delegate)
            "startLegacyTorlaRix" -> SBDRtuUi.startLegacyTorlaRix(activity, call.json(), delegate)
            "closeLegacyTorlaRix" -> SBDRtuUi.closeLegacyTorlaRix(activity, delegate)
            "startBarcodeScanner" -> SBDRtuUi.startBarcodeScanner(activity, call.json(), delegate) { itemJson ->
                scope.launch { channel.invokeMethod("mapBarcodeItem", itemJson.toString()) }
            }
            "onBarcodeItemMapper" -> {
                // Barcode items go to Dart as "mapBarcodeItem" calls, launched in scope so that
                // invokeMethod runs on the main thread as Flutter requires. Dart answers each one
                // with this call: the UUID is required, while the mapped data may be absent and is
                // then passed on as null.
                SBDRtuUi.onBarcodeItemMapper(call.string("barcodeItemUUID"), call.argument<Map<*, *>>("barcodeMappedDataAsJSON")?.let { JSONObject(it) })
                // The Dart call itself resolves with null right after the mapped data is handed to
                // SBDRtuUi.
                delegate.onResolvePromise(null)
            }
            else -> return false
        }
        // Only matched screen names reach here.
        return true
    }

    /**
     * The whole argument map as one JSON object; the cast throws when the arguments are not a map,
     * and onMethodCall turns that into a channel error.
     */
    private fun MethodCall.json(): JSONObject = JSONObject(arguments as Map<*, *>)

    /**
     * The argument under key as a JSON object; a missing key fails at !!.
     */
    private fun MethodCall.json(key: String): JSONObject = JSONObject(argument<Map<*, *>>(key)!!)

    /**
     * Each map in the list under key becomes one JSON object, in order; a missing key fails at !!.
     */
    private fun MethodCall.jsonList(key: String): List<JSONObject> = argument<List<Map<*, *>>>(key)!!.map { JSONObject(it) }

    /**
     * A required string argument; a missing or null value fails at !!.
     */
    private fun MethodCall.string(key: String): String = argument<String>(key)!!

    /**
     * Switches to the main thread before CancelResultCoroutine runs, since Flutter expects
     * MethodChannel.Result replies on the main thread.
     */
    suspend fun dispatchCanceled(result: MethodChannel.Result) {
        withContext(Dispatchers.Main) {
            CancelResultCoroutine(result).runCoroutine()
        }
    }

    /**
     * CameraEmptyResultReporter is the block that withContext runs, so it also reports on the main
     * thread.
     */
    suspend fun returnEmptyResult(result: MethodChannel.Result) {
        withContext(Dispatchers.Main, CameraEmptyResultReporter(result))
    }
}
