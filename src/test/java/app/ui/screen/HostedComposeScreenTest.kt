/*
 * Checks that a screen built from the shared top bar and camera-permission view can be started by
 * the host activity and return a result to it. The test starts SmallScreen from MainActivity for a
 * result, takes the intent Robolectric recorded instead of launching it, and builds the screen
 * from that intent, so the JSON read from a file reaches the screen as an extra. The composed
 * semantics tree is printed as indented text and its quoted labels are compared in tree order.
 * Clicking Not now must finish the screen with RESULT_OK.
 */
package app.ui.screen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import app.host.MainActivity
import app.ui.components.GalleroCameraPermissionView
import app.ui.components.GalleroCommonTopBar
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A small screen of the shared parts, started by the host: top bar and camera-permission view from JSON. */
@RunWith(RobolectricTestRunner::class)
class HostedComposeScreenTest {

    class SmallScreen : ComponentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The configuration extra and both its topBar and cameraPermission objects are
            // required; getJSONObject throws when a key is absent.
            val json = JSONObject(intent.getStringExtra("configuration")!!)
            val topBar = TopBarConfiguration(json.getJSONObject("topBar"))
            val permission = CameraPermissionScreen(json.getJSONObject("cameraPermission"))
            setContent {
                Column {
                    // Going back finishes without setting a result.
                    GalleroCommonTopBar(config = topBar, goBack = { finish() })
                    // The result is set before finish so it is the one reported for this screen.
                    GalleroCameraPermissionView(permissionConfig = permission, onClose = {
                        setResult(Activity.RESULT_OK)
                        finish()
                    })
                }
            }
        }
    }

    @Test
    fun screenStartedByTheHostShowsTopBarAndPermissionViewFromJson() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The file is found relative to the directory named by the root system property.
        val configuration = File(System.getProperty("root"), "example/compose-screen.json").readText()
        host.startActivityForResult(Intent(host, SmallScreen::class.java).putExtra("configuration", configuration), 7)
        // Robolectric does not launch the started activity; its shadow keeps the intent, which is
        // then used to build the screen.
        val started = shadowOf(host).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(SmallScreen::class.java, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val root = composeRoot(screen.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        val tree = describe(root)
        println(tree)
        // The pattern is greedy, so on a line with several texts it captures from the first quote
        // to the last: node "A" "B" yields A" "B. Lines without quotes are dropped.
        val texts = tree.lines().mapNotNull { Regex("\"(.*)\"").find(it)?.groupValues?.get(1) }
        // Exact equality checks the pre-order of the tree as well as the labels.
        assertEquals(listOf("Back", "Scan a document", "Camera needed", "Allow the camera to scan.", "Allow", "Not now"), texts)

        // The Not now text may sit on a child of the button, so click climbs to the nearest
        // clickable node.
        click(root, "Not now")
        assertTrue(screen.isFinishing)
        // Hands the screen's result code and data back to the host, as on a real return.
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /** The composed semantics tree, one node a line, indented by depth, with its text and whether it is clickable. */
    private fun describe(node: SemanticsNode, depth: Int = 0): String = buildString {
        // Two spaces of indent per level of depth.
        append("  ".repeat(depth)).append("node")
        // Each Text entry is appended in quotes on the same line, so a node with several texts
        // yields several quoted strings.
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.forEach { append(" \"").append(it.text).append('"') }
        if (SemanticsActions.OnClick in node.config) append(" [click]")
        append('\n')
        node.children.forEach { append(describe(it, depth + 1)) }
    }

    /**
     * Searches level by level: each step of the sequence is the children of the whole previous
     * level, and it ends with null when a level is empty, so the shallowest exact text match wins.
     * It then climbs from that node through its parents to the first one with an OnClick action.
     */
    private fun click(node: SemanticsNode, text: String) {
        val target = generateSequence(listOf(node)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
            .first { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }
        generateSequence(target) { it.parent }.first { SemanticsActions.OnClick in it.config }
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
