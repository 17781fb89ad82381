/*
 * Checks the document camera's introduction sheet, reusing CameraScreen from the camera screen
 * test with the same host setup. The sheet is shown as a Dialog, so Robolectric's ShadowDialog
 * finds it. Its own window holds a separate Compose root, whose semantics are read apart from the
 * activity's. The view model's introductionRequested flag must follow the sheet: true while it
 * shows, false after its done button is clicked.
 */
package camera.intro

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.host.ComposeScreenHost
import app.scan.document.DocumentCameraScreenTest.CameraScreen
import camera.CameraEngine
import camera.CameraEngineHolder
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The document camera's introduction sheet: opened from the top bar or on its own, closed by its done button. */
@RunWith(RobolectricTestRunner::class)
class CameraIntroductionDialogTest {
    /**
     * Undoes the host started in shownScreen after every test.
     */
    @After
    fun restore() = ComposeScreenHost.restore()

    /**
     * Texts the sheet must show, in any order.
     */
    private val introTexts = listOf("How to scan a document", "Hold the camera over the document.", "Any paper document can be scanned.", "Start scanning")

    @Test
    fun theTopBarButtonOpensTheIntroductionAndItsDoneButtonClosesIt() {
        val screen = shownScreen()
        // No dialog has been shown before the click.
        assertNull(ShadowDialog.getLatestDialog())
        click(root(screen.window.decorView), "Open introduction")
        idle()

        assertTrue(screen.viewModel.introductionRequested.value)
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        // The sheet has its own window, so its texts are read from that window's decor view rather
        // than the activity's.
        assertTrue(texts(root(sheet.window!!.decorView)).containsAll(introTexts))

        click(root(sheet.window!!.decorView), "Start scanning")
        idle()
        assertFalse(screen.viewModel.introductionRequested.value)
        // The done button both clears the request flag and hides the dialog.
        assertFalse(sheet.isShowing)
    }

    @Test
    fun shownAutomaticallyTheIntroductionOpensOnItsOwnOnlyWhenConfigured() {
        // Turns on showAutomatically under screens, camera and introduction.
        val screen = shownScreen("""{"screens": {"camera": {"introduction": {"showAutomatically": true}}}}""")
        // Shown during setup and the idle, with no click.
        val sheet: Dialog? = ShadowDialog.getLatestDialog()
        assertTrue(screen.viewModel.introductionRequested.value)
        assertTrue(sheet!!.isShowing)
        assertTrue(texts(root(sheet.window!!.decorView)).containsAll(introTexts))
        // The host is restored and ShadowDialog is reset before the second screen, so the first
        // screen's dialog cannot affect the null check that follows.
        ComposeScreenHost.restore()
        ShadowDialog.reset()

        val plain = shownScreen()
        assertFalse(plain.viewModel.introductionRequested.value)
        assertNull(ShadowDialog.getLatestDialog())
    }

    /**
     * Same steps as the camera screen test's helper, but idles a full second after setup.
     */
    private fun shownScreen(configuration: String = "{}"): CameraScreen {
        val dart = ComposeScreenHost.start()
        CameraEngineHolder.currentEngine = (CameraEngineHolder.currentEngine as CameraEngine.MockCameraEngine).copy(tryHideFinderView = false)
        val start = android.content.Intent(dart.activity, CameraScreen::class.java).putExtra("configuration", configuration)
        val screen = Robolectric.buildActivity(CameraScreen::class.java, start).setup().get()
        idle()
        return screen
    }

    /**
     * Advances the main looper clock by one second, running every task that falls due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS)

    /**
     * The unmerged root of the first Compose view found under the given view; throws if there is
     * none.
     */
    private fun root(view: View): SemanticsNode = composeRoot(view)!!.semanticsOwner.unmergedRootSemanticsNode

    /**
     * Pre-order search, so the outermost clickable node whose subtree texts include the label is
     * clicked.
     */
    private fun click(node: SemanticsNode, label: String) {
        val target = nodes(node).first { candidate ->
            candidate.config.contains(SemanticsActions.OnClick) && texts(candidate).contains(label)
        }
        target.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Pre-order flattening, parents before children.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * A node's Text entries, then its content descriptions, then the same for each descendant
     * depth-first.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
            node.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } +
            node.children.flatMap { texts(it) }

    /**
     * Depth-first search of the view hierarchy for the first Compose test root, or null.
     */
    private fun composeRoot(view: View): ViewRootForTest? =
        view as? ViewRootForTest ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) }
        }
}
