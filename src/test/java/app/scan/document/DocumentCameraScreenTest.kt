/*
 * Runs the document flow's camera destination in Robolectric and checks what it shows and what its
 * buttons do. CameraScreen reads a JSON flow configuration from its intent and wires a
 * DocumentCaptureViewModel to a FlowSide, which records errors and dialogs and exposes the flows
 * the screen observes. It then composes DocumentCameraScreenView under the flow's theme.
 * shownScreen must start ComposeScreenHost and switch the mock camera engine before the activity
 * is built, and restore undoes the host after every test. The helpers find the Compose semantics
 * tree by searching the view hierarchy for its test root, then gather texts and content
 * descriptions and fire OnClick actions directly.
 */
package app.scan.document

import alert.AlertDialogState
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.compose.ui.semantics.SemanticsProperties
import analytics2.AnalyticsBus
import app.host.ComposeScreenHost
import app.theme.GalleroTheme
import app.theme.LocalTheme
import app.theme.LocalizedStrings
import camera.CameraEngine
import camera.CameraEngineHolder
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.configuration.mappedStrings
import io.gallero.sdk.util.snap.SoundControllerImpl
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The document flow's camera destination over the mock camera. */
@RunWith(RobolectricTestRunner::class)
class DocumentCameraScreenTest {
    /**
     * Gives each test a fresh directory for the picked image file, removed when the test ends.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Runs after every test so the host started by shownScreen does not carry over into the next
     * one, and drops the companion's reference to the last CameraScreen.
     */
    @After
    fun restore() {
        ComposeScreenHost.restore()
        host = null
    }

    /** The flow's side of the camera screen, as the flow's host view model plays it, over a new document. */
    class FlowSide(override val document: Document, private val flow: DocumentScanningFlow) : ScannerController {
        /**
         * Every message passed to showError is appended here in arrival order, so tests can
         * compare the whole list with the expected licence-check message.
         */
        val errors = mutableListOf<String>()
        val dialogs = mutableListOf<AlertDialogState>()
        /**
         * Read from the parsed configuration on each call rather than stored.
         */
        override fun getAnalysisMode(): DocumentAnalysisMode = flow.outputSettings.documentAnalysisMode
        override val pageCountFlow = MutableStateFlow(0)
        override val previewUriFlow = MutableStateFlow<String?>(null)
        override val viewState: StateFlow<ScannerController.ViewState> = MutableStateFlow(ScannerController.ViewState.Default)
        override val loadingFlow = MutableStateFlow(false)
        /**
         * With replay = 1 the last emitted event is kept in replayCache, so a test can see that a
         * capture was requested even when nothing is collecting.
         */
        override val captureEvents = MutableSharedFlow<Unit>(replay = 1)
        /**
         * No replay and no buffer: an emit with no active collector returns at once and the value
         * is lost, so a test's emission only reaches the screen once the view model is collecting.
         */
        override val previewUri = MutableSharedFlow<Uri?>()
        override suspend fun selectPage(pageId: String?) {}
        override suspend fun insertPage(page: Page): Unit? = null
        /**
         * Subtracts the pages already in the document from scanLimit; with an unlimited flow and 3
         * pages this is Int.MAX_VALUE minus 3, which cannot overflow because the page count is
         * never negative.
         */
        override suspend fun remainingPagesCount(): Int = scanLimit() - document.pages.size
        /**
         * Only publishes the document's current page count to pageCountFlow.
         */
        override suspend fun saveDocument() { pageCountFlow.value = document.pages.size }
        override suspend fun cancelScanning() {}
        /**
         * A pagesScanLimit of 0 means no limit: takeIf turns 0 into null and the elvis falls back
         * to Int.MAX_VALUE, while a limit of 5 stays 5.
         */
        override suspend fun scanLimit(): Int = flow.outputSettings.pagesScanLimit.takeIf { it != 0 } ?: Int.MAX_VALUE
        override suspend fun finishScanning() {}
        override suspend fun cancelFlow() {}
        override fun showError(error: String) { errors += error }
        override suspend fun showDialog(dialog: AlertDialogState) { dialogs += dialog }
    }

    /** Hosts the camera destination with the flow configuration it is started with, as the flow's host view does. */
    class CameraScreen : ComponentActivity() {
        /**
         * Both lateinit fields are set in onCreate, so tests may read them only after setup() has
         * created the activity.
         */
        lateinit var viewModel: DocumentCaptureViewModel
        lateinit var flowSide: FlowSide

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The configuration extra must be present or the !! throws; shownScreen always
            // supplies it and defaults to an empty JSON object.
            val flow = DocumentScanningFlow(JSONObject(intent.getStringExtra("configuration")!!))
            val sdk = GalleroSdkFacade(this)
            // Each activity gets a new document from the SDK, so every test starts with no pages.
            flowSide = FlowSide(sdk.documentApi.createDocument(), flow)
            // Both dispatcher arguments are Dispatchers.Main, so work the view model sends to them
            // runs on the main looper that the tests advance with idleFor.
            viewModel = DocumentCaptureViewModel(
                flow.screens.camera,
                flow.appearance,
                null,
                flow.screens.camera.acknowledgement.acknowledgementMode,
                contentResolver,
                flowSide,
                documentScannerFrameHandler = DocumentScannerFrameHandler(this, sdk.documentScanner),
                sdk.documentScanner,
                sdk.documentQualityAnalyzer,
                hasFlashlight = false,
                Dispatchers.Main,
                Dispatchers.Main,
                SoundControllerImpl(this),
                AnalyticsBus,
                arguments = Bundle(),
            )
            // Stored before the content is set, so the companion points at this activity while it
            // is being composed.
            host = this
            setContent {
                // The theme combines the flow's palette with localized strings mapped from the
                // flow's localization section.
                CompositionLocalProvider(
                    LocalTheme provides GalleroTheme(flow.palette, localization = LocalizedStrings(mappedStrings(flow.localization)))
                ) {
                    // Showing the preview simply finishes this activity.
                    DocumentCameraScreenView(viewModel = viewModel, onShowPreview = { finish() })
                }
            }
        }
    }

    /**
     * Starts the host first because its activity is the parent for the intent, then builds
     * CameraScreen through create, start and resume and lets 500 ms of main-looper time pass so
     * composition and the view model's first coroutines settle.
     */
    private fun shownScreen(configuration: String = "{}"): CameraScreen {
        val dart = ComposeScreenHost.start()
        // The cast throws ClassCastException unless the current engine is the mock engine; the
        // copy keeps every other setting but turns off tryHideFinderView.
        CameraEngineHolder.currentEngine = (CameraEngineHolder.currentEngine as CameraEngine.MockCameraEngine).copy(tryHideFinderView = false)
        val start = android.content.Intent(dart.activity, CameraScreen::class.java).putExtra("configuration", configuration)
        val screen = Robolectric.buildActivity(CameraScreen::class.java, start).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
        return screen
    }

    @Test
    fun anEmptyFlowConfigurationShowsTheTopBarTheBottomBarAndTheMockCamera() {
        val screen = shownScreen()
        val texts = texts(composeRoot(screen.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        println(texts)
        // containsAll ignores order and extra items; the full list is the failure message, so a
        // label that is not found shows next to everything that was.
        assertTrue(texts.toString(), texts.containsAll(listOf("Scan document", "Open introduction", "Import", "Auto snapping", "Torch", "0", "Take a picture", "Open the scanned pages")))
        // The camera preview is an Android view, so it is searched for in the view hierarchy
        // rather than the semantics tree.
        assertTrue(find(screen.window.decorView) { it is GalleroMockCameraView } != null)
    }

    @Test
    fun theImportButtonAsksTheFlowForAPickAndThePickedImageBecomesAPageEndingAtTheEdgeDetectionLicenceCheck() {
        val screen = shownScreen()
        val root = composeRoot(screen.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        click(root, "Import")
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
        // Exactly one capture event was emitted for the single click.
        assertEquals(listOf(Unit), screen.flowSide.captureEvents.replayCache)

        // A 200 by 300 grey PNG written into the temporary folder serves as the picked image.
        val picked = folder.newFile("picked.png").also { file ->
            val bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Launched in viewModelScope so the suspending emit runs on the main looper next to the
        // view model's collector; the following idle lets it run and lets the page be processed.
        screen.viewModel.viewModelScope.launch { screen.flowSide.previewUri.emit(Uri.fromFile(picked)) }
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS)

        // The page is in the document even though an error is reported afterwards.
        assertEquals(1, screen.flowSide.document.pages.size)
        // The licence message is the one and only error reported.
        assertEquals(
            listOf("License is not valid or Feature SdkFeature.EdgeDetectionUI || SdkFeature.ImageProcessing not licensed!"),
            screen.flowSide.errors
        )
    }

    @Test
    fun theShutterTakesAPictureWithTheMockCameraAndTheManualSnapEndsAtTheLicenceCheck() {
        val screen = shownScreen()
        val root = composeRoot(screen.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        click(root, "Take a picture")
        // The mock camera loads the taken picture on a background thread.
        repeat(100) {
            // Each round gives the main looper 100 ms and the background thread 20 ms of real
            // time, and rounds do nothing once an error has arrived; the wait is capped at 100
            // rounds, about 2 s of sleeping.
            if (screen.flowSide.errors.isEmpty()) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
                Thread.sleep(20)
            }
        }

        // As with import, the taken picture becomes a page and the only error is the licence
        // message.
        assertEquals(1, screen.flowSide.document.pages.size)
        assertEquals(
            listOf("License is not valid or Feature SdkFeature.EdgeDetectionUI || SdkFeature.ImageProcessing not licensed!"),
            screen.flowSide.errors
        )
    }

    /**
     * Searches in pre-order, so a clickable ancestor whose subtree texts include the label is
     * chosen before the labelled node itself; the !! throws if the OnClick action carries no
     * lambda.
     */
    private fun click(node: SemanticsNode, label: String) {
        val target = nodes(node).first { candidate ->
            candidate.config.contains(SemanticsActions.OnClick) && texts(candidate).contains(label)
        }
        target.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Flattens the subtree in pre-order, each parent before its children.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * Collects the node's own Text entries, then its content descriptions, then the same for every
     * descendant depth-first, without merging.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
            node.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } +
            node.children.flatMap { texts(it) }

    /**
     * Depth-first search of the view hierarchy for the first view that is a Compose test root;
     * returns null if there is none.
     */
    private fun composeRoot(view: View): ViewRootForTest? =
        view as? ViewRootForTest ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) }
        }

    /**
     * Returns the view itself if it passes the test, otherwise the first match among its
     * descendants depth-first, or null.
     */
    private fun find(view: View, test: (View) -> Boolean): View? =
        view.takeIf(test) ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), test) }
        }

    companion object {
        /**
         * Set by each CameraScreen in onCreate and cleared after every test.
         */
        var host: CameraScreen? = null
    }
}
