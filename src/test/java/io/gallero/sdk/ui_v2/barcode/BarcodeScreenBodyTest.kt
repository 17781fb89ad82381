/*
 * Drives the barcode screen's view in the single, multiple and find-and-pick modes by hosting it
 * in BarcodeScreenTest.ViewScreen with a JSON configuration, then reading and clicking Compose
 * semantics nodes. show builds the configuration, launches the activity through Robolectric and
 * idles the main looper, and click and clickText invoke a node's OnClick action and idle again, so
 * each assertion sees the recomposed tree. Outcomes are checked on the close reasons the view
 * screen collected and, in the multiple mode, on its view model's cameraHovered state.
 */
package io.gallero.sdk.ui_v2.barcode

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.host.ComposeScreenHost
import app.host.ComposeScreenHost.find
import app.host.ComposeScreenHost.root
import app.host.ComposeScreenHost.texts
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import scannerflow.CloseReason
import scannerflow.ScanCancelled

/**
 * The barcode screen's body in each mode over the mock camera (the host's view screen): the hint under the finder
 * and the top bar's cancel, the sheet's toggle button and back collapsing the opened sheet, the permission screen.
 */
@RunWith(RobolectricTestRunner::class)
class BarcodeScreenBodyTest {
    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    fun restore() = ComposeScreenHost.restore()

    /**
     * Returns the screen only once the main looper is idle, so the first composition and what it
     * posted have run; cameraPermission is handed to the host's start, and the find-and-pick test
     * passes false to reach the permission screen.
     */
    private fun show(useCase: JSONObject, cameraPermission: Boolean = true): BarcodeScreenTest.ViewScreen {
        val dart = ComposeScreenHost.start(cameraPermission)
        // The top bar's cancel icon described, so that it can be found.
        val topBar = JSONObject().put("cancelButton", JSONObject().put("accessibilityDescription", "Cancel"))
        val configuration = JSONObject().put("useCase", useCase).put("topBar", topBar)
        // The configuration travels as a JSON string under the "configuration" extra, which
        // ViewScreen.onCreate parses back into BarcodeScannerScreenConfiguration.
        val intent = Intent(dart.activity, BarcodeScreenTest.ViewScreen::class.java).putExtra("configuration", configuration.toString())
        val screen = Robolectric.buildActivity(BarcodeScreenTest.ViewScreen::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    private fun click(node: SemanticsNode) {
        // Calls the click lambda directly rather than sending a touch; the !! fails the test if
        // the node's OnClick carries no action.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clickText(screen: BarcodeScreenTest.ViewScreen, text: String) {
        val root = root(screen.window.decorView)
        // Needs a node that both shows the text and is clickable; when none matches, the error
        // lists every text under the root, so the failure shows what the screen did display.
        click(find(root) { texts(it).contains(text) && SemanticsActions.OnClick in it.config } ?: error("no $text in ${texts(root)}"))
    }

    @Test
    fun singleModeShowsTheHintAndTheTopBarsCancelEndsTheScreenAsCanceled() {
        val screen = show(JSONObject().put("_type", "SingleScanningMode"))
        val texts = texts(root(screen.window.decorView))
        assertTrue(texts.toString(), texts.contains("Move the finder over a barcode"))
        clickText(screen, "Cancel")
        assertEquals(listOf<CloseReason>(ScanCancelled), screen.closeReasons)
    }

    @Test
    fun multipleModesSheetButtonOpensTheSheetOverTheCameraAndBackClosesItFirst() {
        val screen = show(JSONObject().put("_type", "MultipleScanningMode").put("sheet", JSONObject().put("mode", "BUTTON")))
        val model = ViewModelProvider(screen)[MultipleScanningUseCaseViewModel::class.java]
        val root = root(screen.window.decorView)
        // The sheet's toggle is found by its SHEET_BUTTON test tag; with nothing scanned its label
        // reads "List (0)".
        val button = find(root) { it.config.getOrNull(SemanticsProperties.TestTag) == "SHEET_BUTTON" }!!
        assertEquals(listOf("List (0)"), texts(button))
        // The OnClick is taken from a clickable node found within the button's subtree rather than
        // from the tagged node directly.
        click(find(button) { SemanticsActions.OnClick in it.config }!!)
        assertTrue(model.cameraHovered.value)
        // Back must first collapse the opened sheet: cameraHovered goes back to false and
        // closeReasons stays empty, so the screen is not closed by this press.
        screen.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, model.cameraHovered.value)
        assertEquals(listOf<CloseReason>(), screen.closeReasons)
    }

    @Test
    fun findAndPickModeWithoutCameraPermissionShowsThePermissionScreenWhoseCloseCancels() {
        // Without camera permission the permission screen shows instead, and its Close ends the
        // screen with ScanCancelled, as the top bar's cancel does in the single mode.
        val screen = show(JSONObject().put("_type", "FindAndPickScanningMode"), cameraPermission = false)
        val texts = texts(root(screen.window.decorView))
        assertTrue(texts.toString(), texts.containsAll(listOf("Camera permission denied!", "Grant permission")))
        clickText(screen, "Close")
        assertEquals(listOf<CloseReason>(ScanCancelled), screen.closeReasons)
    }
}
