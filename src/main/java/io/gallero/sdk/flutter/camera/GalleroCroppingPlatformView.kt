/*
 * Lets a Dart widget drive an embedded polygon editor for one stored page over a channel of its
 * own. Each channel call becomes an EditPolyAction, which onAction stores as pendingAction before
 * clicking the matching editor button. The view model callbacks such as onRotateClick read
 * pendingAction to know which call to answer and how. The MutableStateFlows hold what the editor
 * shows, so showConfig, setPolygon and the click handlers change the display by writing them.
 * pendingAction is set only while onAction runs, so a callback that answers later must capture it
 * first, as onDetectClick does.
 */
package io.gallero.sdk.flutter.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.view.View
import appcontext.AppContextHolder
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.flutter.GalleroSdkUiPlugin
import io.gallero.sdk.flutter.toCroppingViewConfig
import io.gallero.sdk.flutter.utils.LifecycleOwnerWrapper
import io.gallero.sdk.flutter.utils.getLicenseStatusJson
import io.gallero.sdk.flutter.utils.rgbAhexToColor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.view.edit.EditPolygonView
import io.gallero.sdk.ui.view.edit.IEditPolygonView
import io.gallero.sdk.util.view.unwrapLifecycleOwner
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The embedded polygon editor: shows a stored page in EditPolygonView and takes one EditPolyAction
 * per call on channel "gallero_sdk_cropping_<id>". Rotate, reset and detect go through the editor's
 * own buttons, so they meet the same licence check; the editor's view model is this view.
 */
class GalleroCroppingPlatformView(
    private val context: Context,
    messenger: BinaryMessenger,
    id: Int,
    creationParams: HashMap<String, Any>?,
) : PlatformView, CoroutineScope, IEditPolygonView.ViewModel {

    /**
     * Cancelled in dispose, which ends a detection still running, so that call gets no reply.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * A facade of its own, built with the view's context, used for page images and document
     * detection.
     */
    private val galleroSDK = GalleroSdkFacade(context)
    /**
     * The view id in the name gives each embedded editor its own channel.
     */
    private val channel = MethodChannel(messenger, "gallero_sdk_cropping_$id")
    private val editPolygonView = EditPolygonView(context, null)
    /**
     * The !! throws when the context yields no lifecycle owner, and the view can't be created
     * then.
     */
    private val rootView = LifecycleOwnerWrapper(context, editPolygonView, context.unwrapLifecycleOwner()!!)

    /**
     * Set only by a config that carries a page; onDetectClick reads it and answers NoPage while it
     * is null.
     */
    private var page: Page? = null

    /** The action whose button is being clicked; the click's outcome answers it. */
    private var pendingAction: EditPolyAction? = null

    /**
     * These flows are what the editor reads; polygon holds four corners normalized to 0..1 and
     * starts as the whole image.
     */
    override val image = MutableStateFlow<Bitmap?>(null)
    override val horizontal = MutableStateFlow<List<PointF>>(emptyList())
    override val vertical = MutableStateFlow<List<PointF>>(emptyList())
    override val rotation = MutableStateFlow(IEditPolygonView.Rotation(0f))
    override val polygon = MutableStateFlow(fullPolygon())
    override val fullPolygonSelected = MutableStateFlow(true)
    override val isProcessing = MutableStateFlow(false)

    init {
        // An unknown method is answered with notImplemented before onAction runs, so pendingAction
        // is left untouched.
        channel.setMethodCallHandler { call, result ->
            onAction(
                when (call.method) {
                    "getPolygon" -> EditPolyAction.GetPolygon(result)
                    "rotateCW" -> EditPolyAction.RotateCW(result)
                    "rotateCCW" -> EditPolyAction.RotateCCW(result)
                    "detect" -> EditPolyAction.Detect(result)
                    "reset" -> EditPolyAction.Reset(result)
                    "newPage" -> EditPolyAction.NewPage(call, result)
                    else -> return@setMethodCallHandler result.notImplemented()
                }
            )
        }
        // Creation parameters go through the same showConfig as a later newPage call.
        @Suppress("UNCHECKED_CAST")
        creationParams?.let { showConfig(it as HashMap<String, Any?>) }
        editPolygonView.attachViewModel(this)
    }

    /**
     * Synchronous: editor callbacks triggered by performClick run while pendingAction is set, and
     * the finally block clears it whether they answered or threw.
     */
    private fun onAction(action: EditPolyAction) {
        pendingAction = action
        try {
            when (action) {
                is EditPolyAction.GetPolygon -> action.result.success(polygonJson())
                is EditPolyAction.RotateCW, is EditPolyAction.RotateCCW -> editPolygonView.binding.rotate.performClick()
                is EditPolyAction.Reset -> editPolygonView.binding.reset.performClick()
                is EditPolyAction.Detect -> editPolygonView.binding.detect.performClick()
                is EditPolyAction.NewPage -> {
                    // newPage applies the new config and answers null; showConfig resets the
                    // rotation and guides only when the config carries a page.
                    @Suppress("UNCHECKED_CAST")
                    showConfig(action.methodCall.arguments as HashMap<String, Any?>)
                    action.result.success(null)
                }
            }
        } finally {
            pendingAction = null
        }
    }

    private fun showConfig(params: HashMap<String, Any?>) {
        val config = params.toCroppingViewConfig(GalleroSdkUiPlugin.gson)
        editPolygonView.binding.image.apply {
            // Each colour is set only when the config has it, parsed with the fallback string
            // given as the second argument.
            config.edgeColor?.let { setEdgeColor(rgbAhexToColor(it, "#FFFFFFFF")) }
            config.edgeColorOnLine?.let { setEdgeColorOnLine(rgbAhexToColor(it, "#FFFFFFFF")) }
            config.anchorPointsColor?.let { setAnchorPointsColor(rgbAhexToColor(it, "#FFFFFFFF")) }
        }
        // Without a page only the colours change; the current page, polygon and rotation stay.
        val page = config.page ?: return
        this.page = page
        rotation.value = IEditPolygonView.Rotation(0f)
        horizontal.value = emptyList()
        vertical.value = emptyList()
        // A stored polygon is used only when it has exactly four points; an empty one, for
        // example, gives the full-image polygon.
        setPolygon(page.polygon.takeIf { it.size == 4 } ?: fullPolygon())
        // The original image is loaded on the calling thread.
        image.value = galleroSDK.pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL)
    }

    private fun setPolygon(points: List<PointF>) {
        polygon.value = points
        // PointF equality compares coordinates, so a polygon dragged back onto the image corners
        // counts as full again.
        fullPolygonSelected.value = points == fullPolygon()
    }

    /**
     * Serialized with the shared gson; getPolygon, reset and detect all reply with this.
     */
    private fun polygonJson(): String = GalleroSdkUiPlugin.gson.toJson(polygon.value)

    override fun onRotateClick() {
        val step = if (pendingAction is EditPolyAction.RotateCCW) -90f else 90f
        // Example: from 0°, rotateCCW gives −90° and floorMod(−1, 4) = 3, while two rotateCW calls
        // give 180° and 2. Without a pending action the step is +90° and nobody is answered.
        rotation.value = IEditPolygonView.Rotation(rotation.value.degrees + step)
        // Quarter turns clockwise, 0..3, as cropAndRotatePage takes them.
        pendingAction?.result?.success(Math.floorMod((rotation.value.degrees / 90).toInt(), 4))
    }

    /**
     * Clears the guide lines and selects the whole image again, then answers with that polygon's
     * JSON.
     */
    override fun onResetClick() {
        horizontal.value = emptyList()
        vertical.value = emptyList()
        setPolygon(fullPolygon())
        pendingAction?.result?.success(polygonJson())
    }

    override fun onDetectClick() {
        // Captured now because onAction clears pendingAction before the detection finishes; a tap
        // with no pending call does nothing.
        val action = pendingAction ?: return
        val page = page ?: return action.result.error("NoPage", "No page to detect on", null)
        isProcessing.value = true
        // Runs in this view's scope on the main thread, with the scan itself on Default, while
        // isProcessing marks the work.
        launch {
            val detection = withContext(Dispatchers.Default) {
                galleroSDK.documentScanner.scanFromBitmap(galleroSDK.pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL))
            }
            isProcessing.value = false
            // A result without exactly four points, or no result, leaves the polygon as it was;
            // the reply is the current polygon either way.
            detection?.let {
                if (it.pointsNormalized.size == 4) setPolygon(it.pointsNormalized)
            }
            action.result.success(polygonJson())
        }
    }

    override fun onLicenseInvalid() {
        // A pending call is answered with the licence status as the error message; when there is
        // none, the status goes to Dart as an onLicenseError call.
        val licenseStatusJson = AppContextHolder.getSapManager().licenseStatus.getLicenseStatusJson().toString()
        pendingAction?.result?.error("LicenseError", licenseStatusJson, null)
            ?: channel.invokeMethod("onLicenseError", licenseStatusJson)
    }

    /**
     * The editor's edits go through setPolygon, so fullPolygonSelected follows them.
     */
    override fun onPolygonUpdated(polygon: List<PointF>) = setPolygon(polygon)

    override fun onSelectedPolygonStateChanged(isSelectedPolygon: Boolean) {}

    // The editor's cancel and done belong to the cropping screen; the embedding Dart widget has its own.
    override fun onCancelClick() {}

    override fun onSaveClick() {}

    override fun getView(): View = rootView

    /**
     * The handler is removed first, then the job is cancelled, which stops any detection in
     * progress.
     */
    override fun dispose() {
        channel.setMethodCallHandler(null)
        cancel()
    }

    /**
     * Corners in order (0,0), (1,0), (1,1), (0,1), which is the whole image in normalized
     * coordinates.
     */
    private fun fullPolygon() = listOf(PointF(0f, 0f), PointF(1f, 0f), PointF(1f, 1f), PointF(0f, 1f))
}
