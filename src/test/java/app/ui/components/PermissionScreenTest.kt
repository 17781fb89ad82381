/*
 * Builds a top bar configuration from inline JSON, composes it above the camera-permission view in
 * a plain ComponentActivity, and checks the rendered texts and that each button's callback fires.
 * Texts are read from the merged semantics tree, where a button's label sits on the clickable
 * node, so one lookup finds both the text and the OnClick action.
 */
package app.ui.components

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionScreenTest {

    @Test
    fun topBarFromJsonAndPermissionViewRenderAndAnswerClicks() {
        val topBar = TopBarConfiguration(
            JSONObject(
                """{"title": {"text": "Scan a document", "color": "?sbColorOnPrimary"},
                    "backgroundColor": "?sbColorPrimary", "statusBarMode": "DARK",
                    "cancelButton": {"text": "Back", "foreground": {"iconVisible": false}}}"""
            )
        )
        // setup() brings the activity to resumed before any content is set.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Records callback names in call order.
        val clicks = mutableListOf<String>()
        activity.setContent {
            Column {
                GalleroCommonTopBar(config = topBar, goBack = { clicks += "back" })
                GalleroCameraPermissionView(permissionConfig = defaultScreen, onClose = { clicks += "close" })
            }
        }
        // Running pending main-looper work lets the first composition happen before the semantics
        // tree is read.
        shadowOf(Looper.getMainLooper()).idle()

        val nodes = composeRoot(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        val texts = nodes.flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }
        assertTrue(texts.toString(), texts.containsAll(listOf("Scan a document", "Back", "Enable Camera Permissions", "Close")))

        // Clicked in this order, so the recorded list must read back, then close.
        nodes.clickOn("Back")
        nodes.clickOn("Close")
        assertEquals(listOf("back", "close"), clicks)
    }

    /**
     * Picks the first node whose merged Text has an exact match; it throws if no node matches or
     * if that node has no OnClick action.
     */
    private fun List<SemanticsNode>.clickOn(text: String) {
        first { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Depth-first search of the view hierarchy for the first Compose test root, or null.
     */
    private fun composeRoot(view: View): ViewRootForTest? =
        view as? ViewRootForTest ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) }
        }
}
