/*
 * Composes the text pattern scanner screen into the host activity with its introduction set to
 * show automatically. The test waits for the mock camera, then for the sheet's dialog to show the
 * three expected texts. It runs the main looper for a while to confirm that no licence event
 * arrives while the sheet is open. It then presses the sheet's button and expects the sheet to
 * close, and LicenseInvalid to follow. Every read and write of events takes its lock.
 */
package textpattern.intro

import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import app.host.ComposeScreenHost
import app.host.ComposeScreenHost.cameraIn
import app.host.ComposeScreenHost.find
import app.host.ComposeScreenHost.root
import app.host.ComposeScreenHost.texts
import app.host.ComposeScreenHost.waitFor
import flow.CloseReason
import flow.LicenseInvalid
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.util.concurrent.TimeUnit
import textpattern.ui.TextPatternScannerScreen

/** The text pattern screen's introduction sheet over the mock camera: it holds the scan back until its done button closes it. */
@RunWith(RobolectricTestRunner::class)
// A phone-sized screen: the sheet's list shows its image and the explanation below it.
@Config(qualifiers = "w411dp-h891dp")
class TextPatternIntroductionDialogTest {
    @After
    fun restore() = ComposeScreenHost.restore()

    @Test
    fun shownAutomaticallyTheIntroductionHoldsTheScanUntilItsDoneButtonThenTheFirstFrameMeetsTheRefusedLicence() {
        val dart = ComposeScreenHost.start()
        val events = mutableListOf<CloseReason>()
        // Set before setContent, so the screen already sees it on its first composition.
        val configuration = TextPatternScannerScreenConfiguration().apply { introScreen.showAutomatically = true }
        dart.activity.setContent {
            TextPatternScannerScreen.Content(
                Modifier,
                configuration,
                onResult = { error("no result expected: $it") },
                onEvent = { synchronized(events) { events += it } },
            )
        }
        waitFor("the mock camera") { cameraIn(dart.activity.window.decorView) != null }
        val introTexts = listOf("How to scan", "Hold the text line inside the frame.", "Start scanning")
        waitFor("the introduction") {
            // Counts only a dialog that is showing and whose semantics tree holds all three texts;
            // the qualifiers in @Config make room for the explanation.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(root(it.window!!.decorView)).containsAll(introTexts) } == true
        }
        val sheet = ShadowDialog.getLatestDialog()
        // The camera runs on while the sheet shows, but its frames are not scanned.
        val until = System.currentTimeMillis() + 1500
        // Advances the main looper's clock 50 ms per step for 1.5 s of real time, so posted work
        // runs as it would on a device; the 5 ms sleeps give other threads time.
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        // No LicenseInvalid after that time means no frame was scanned while the sheet was up.
        assertFalse(synchronized(events) { LicenseInvalid in events })

        // Clicks inside the captured sheet's own tree, not the activity's tree.
        click(root(sheet.window!!.decorView), "Start scanning")
        waitFor("the sheet to close") { !sheet.isShowing }
        waitFor("the licence refusal") { synchronized(events) { LicenseInvalid in events } }
    }

    /**
     * Finds the first clickable node whose texts include the label and invokes its click action
     * directly, without a touch; !! fails the test when there is no such node.
     */
    private fun click(node: SemanticsNode, label: String) {
        val target = find(node) { it.config.contains(SemanticsActions.OnClick) && texts(it).contains(label) }!!
        target.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
