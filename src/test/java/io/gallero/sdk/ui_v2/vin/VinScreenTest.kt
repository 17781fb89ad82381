/*
 * Runs the VIN screen end to end under Robolectric. The wrapper launches the activity from the
 * host's activity. The recorded intent is replayed into a real TorlaRixActivity. The result that
 * activity finishes with is parsed and then passed back to the wrapper. ComposeScreenHost holds
 * the host activity and the collected results, so it is restored after each test.
 */
package io.gallero.sdk.ui_v2.vin

import app.host.ComposeScreenHost
import app.host.ComposeScreenHost.delegate
import app.host.ComposeScreenHost.results
import io.gallero.sdk_wrapper.document.rtuui.vin_scanner.SBDRtuUiTorlaRix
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

/** The Compose VIN screen started from the host, over the mock camera, with the refused licence. */
@RunWith(RobolectricTestRunner::class)
class VinScreenTest {
    @After
    fun restore() = ComposeScreenHost.restore()

    @Test
    fun startedThroughTheWrapperTheScreenClosesWith501UnderTheRefusedLicence() {
        val dart = ComposeScreenHost.start()
        val start = SBDRtuUiTorlaRix(JSONObject(), delegate)
        start.createIntentAndStartActivity(dart.activity)
        // The launch is only recorded by the shadow, not performed, so the test builds the screen
        // itself from the recorded intent and checks the request code.
        val started = shadowOf(dart.activity).nextStartedActivityForResult
        assertEquals(280414, started.requestCode)
        // setup() takes the activity through create, start and resume; under the refused licence
        // it is already finishing when that returns.
        val screen = Robolectric.buildActivity(TorlaRixActivity::class.java, started.intent).setup().get()

        assertTrue(screen.isFinishing)
        assertEquals(501, shadowOf(screen).resultCode)
        val result = TorlaRixActivity.ResultContract().parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // The parsed result holds code 501 with no payload; the three flags are checked as they
        // stand, and resultOk is false.
        assertEquals(TorlaRixActivity.Result(501, null, true, false, false), result)
        assertFalse(result.resultOk)
        start.handleActivityResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // Lets the reply that handleActivityResult posts reach the host before results is read;
        // without it the list could still be empty.
        dart.idle()
        // A non-OK code comes back as CANCELED, with the raw code in the message.
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 501"}"""), results.map { it.toString() })
    }
}
