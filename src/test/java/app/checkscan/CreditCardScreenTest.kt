/*
 * Runs the check screen's tests again for the credit card scanner. The wrapper's intent starts
 * CreditCardScannerActivity, which finishes with 501 under the refused licence.
 * CreditCardScannerView, configured from the "creditCard" object of example/checkcc.json, reports
 * CancelEvent through onCloseReasonChanged when back is clicked. The wrapper's replies are
 * compared as JSON strings.
 */
package app.checkscan

import android.app.Activity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import app.detection.DetectedItem
import app.host.ComposeScreenHost
import app.host.ComposeScreenHost.delegate
import app.host.ComposeScreenHost.results
import app.events.CancelEvent
import io.gallero.sdk.ui_v2.creditcard.CreditCardScannerActivity
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk_wrapper.document.rtuui.credit_card_scanner.SBDRtuUiCreditCardScanner
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screen.CreditCardScannerView

/** The Compose credit card screen started from the host: the refused licence closes it with 501, its view shows over the mock camera and back cancels. */
@RunWith(RobolectricTestRunner::class)
class CreditCardScreenTest {
    @After
    fun restore() = ComposeScreenHost.restore()

    @Test
    fun startedThroughTheWrapperTheRefusedLicenceClosesItWith501AsTheWrappersCanceledResult() {
        val dart = ComposeScreenHost.start()
        val start = SBDRtuUiCreditCardScanner(JSONObject(), delegate)
        start.createIntentAndStartActivity(dart.activity)
        val started = shadowOf(dart.activity).nextStartedActivityForResult
        // 280412 is this screen's request code; the check screen's is 280413.
        assertEquals(280412, started.requestCode)
        val screen = Robolectric.buildActivity(CreditCardScannerActivity::class.java, started.intent).setup().get()

        // Finishing during setup shows that the licence refusal happens while the Activity starts.
        assertTrue(screen.isFinishing)
        assertEquals(501, shadowOf(screen).resultCode)
        val result = CreditCardScannerActivity.ResultFactory().parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // The parsed Result for 501 with no intent is Result(501, null, true, false, false), which
        // is not OK.
        assertEquals(CreditCardScannerActivity.Result(501, null, true, false, false), result)
        assertFalse(result.resultOk)
        start.handleActivityResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        dart.idle()
        // Exactly one reply is expected: CANCELED, with the 501 code in the message.
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 501"}"""), results.map { it.toString() })
    }

    @Test
    fun theViewShowsItsConfigurationOverTheMockCameraAndBackCancels() {
        val dart = ComposeScreenHost.start()
        val events = mutableListOf<DetectedItem>()
        // Both screen tests read the same file; this one reads its creditCard object.
        val json = JSONObject(File(System.getProperty("root"), "example/checkcc.json").readText()).getJSONObject("creditCard")
        val configuration = CreditCardScannerScreenConfiguration(json)
        dart.activity.setContent {
            // onScanFinished fails the test if it is called; onCloseReasonChanged records each
            // DetectedItem, touching the list only under its lock.
            CreditCardScannerView(configuration = configuration, onScanFinished = { error("no result expected: $it") }, onCloseReasonChanged = { synchronized(events) { events += it } })
        }
        // Waits until the composed tree shows any text at all.
        ComposeScreenHost.waitFor("the top bar") { ComposeScreenHost.texts(ComposeScreenHost.root(dart.activity.window.decorView)).isNotEmpty() }
        val root = ComposeScreenHost.root(dart.activity.window.decorView)
        val texts = ComposeScreenHost.texts(root)
        // Unlike the check screen, this one is not required to show an "Open introduction" text.
        assertTrue(texts.toString(), texts.containsAll(listOf("Scan a card", "Hold the card inside the frame", "1.0x")))

        val back = ComposeScreenHost.find(root) { SemanticsActions.OnClick in it.config }!!
        // The click action is invoked directly on the semantics node, without a touch event.
        back.config[SemanticsActions.OnClick].action!!.invoke()
        ComposeScreenHost.waitFor("the cancel") { synchronized(events) { CancelEvent in events } }

        // The Activity ends a cancel with RESULT_CANCELED, which the wrapper's start reports as canceled.
        SBDRtuUiCreditCardScanner(JSONObject(), delegate).handleActivityResult(Activity.RESULT_CANCELED, null)
        dart.idle()
        // handleActivityResult with RESULT_CANCELED, which is 0, yields Result code: 0.
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 0"}"""), results.map { it.toString() })
    }
}
