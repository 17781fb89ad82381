/*
 * Covers the text pattern scanner two ways. The first test starts TextPatternScannerActivity
 * through SBDRtuUiTextPatternScanner, as the document data test does, and follows its 501 result
 * to the delegate. The second composes TextPatternScannerScreen.Content straight into the host
 * activity, waits until the mock camera view exists and LicenseInvalid has been reported, then
 * clicks back and waits for UserCancelled. The events list is touched only inside
 * synchronized(events), so the onEvent callback and the test's polling never use it at the same
 * time.
 */
package io.gallero.sdk.ui_v2.textpattern

import android.app.Activity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import app.host.ComposeScreenHost
import app.host.ComposeScreenHost.delegate
import app.host.ComposeScreenHost.results
import app.host.ComposeScreenHost.waitFor
import app.host.ComposeScreenHost.cameraIn
import app.host.ComposeScreenHost.composeRoot
import app.host.ComposeScreenHost.find
import flow.CloseReason
import flow.LicenseInvalid
import flow.UserCancelled
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk_wrapper.document.rtuui.text_pattern_scanner.SBDRtuUiTextPatternScanner
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import textpattern.ui.TextPatternScannerScreen

/** The text pattern screen started from the host, over the mock camera, with the refused licence. */
@RunWith(RobolectricTestRunner::class)
class TextPatternScreenTest {
    @After
    fun restore() = ComposeScreenHost.restore()

    @Test
    fun startedThroughTheWrapperTheScreenClosesWith501UnderTheRefusedLicence() {
        val dart = ComposeScreenHost.start()
        val start = SBDRtuUiTextPatternScanner(JSONObject(), delegate)
        start.createIntentAndStartActivity(dart.activity)
        val started = shadowOf(dart.activity).nextStartedActivityForResult
        // The request code differs from the barcode and document data starts, and the screen is
        // built from the intent recorded under it.
        assertEquals(280409, started.requestCode)
        val screen = Robolectric.buildActivity(TextPatternScannerActivity::class.java, started.intent).setup().get()

        assertTrue(screen.isFinishing)
        assertEquals(501, shadowOf(screen).resultCode)
        val result = TextPatternScannerActivity.ResultContract().parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(TextPatternScannerActivity.Result(501, null, true, false, false), result)
        assertFalse(result.resultOk)
        start.handleActivityResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        dart.idle()
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 501"}"""), results.map { it.toString() })
    }

    @Test
    fun theScreenShowsOverTheMockCameraTheFirstFrameMeetsTheRefusedLicenceAndBackCancels() {
        val dart = ComposeScreenHost.start()
        val events = mutableListOf<CloseReason>()
        dart.activity.setContent {
            TextPatternScannerScreen.Content(
                Modifier,
                TextPatternScannerScreenConfiguration(),
                onResult = { error("no result expected: $it") },
                onEvent = { synchronized(events) { events += it } },
            )
        }
        // The camera view has to be in the tree before the licence refusal is awaited, the first
        // frame being what meets the licence.
        waitFor("the mock camera") { cameraIn(dart.activity.window.decorView) != null }
        waitFor("the licence refusal") { synchronized(events) { LicenseInvalid in events } }

        val root = composeRoot(dart.activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        // The clickable node find returns is treated as back; the UserCancelled awaited next
        // confirms that it was.
        val back = find(root) { SemanticsActions.OnClick in it.config }
        assertNotNull(back)
        back!!.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("the cancel") { synchronized(events) { UserCancelled in events } }
        // Comparing as a set ignores order and a repeated LicenseInvalid but fails on any other
        // event.
        assertEquals(setOf(LicenseInvalid, UserCancelled), synchronized(events) { events.toSet() })

        // The Activity ends a user cancel with RESULT_CANCELED, which the wrapper's start reports as canceled.
        SBDRtuUiTextPatternScanner(JSONObject(), delegate).handleActivityResult(Activity.RESULT_CANCELED, null)
        dart.idle()
        // RESULT_CANCELED is 0, hence "Result code: 0", and no other result may have reached the
        // delegate during the test.
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 0"}"""), results.map { it.toString() })
    }
}
