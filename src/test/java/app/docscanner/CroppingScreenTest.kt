/*
 * Drives the standalone cropping screen from Dart's side. The SDK is initialised through the
 * "gallero_sdk" channel, the wrapper's cropping start launches CroppingActivity for a result, and
 * Robolectric builds that Activity from the captured intent. Under the refused licence, the
 * Activity finishes during setup with result code 501. The result contract reads that code as an
 * invalid licence, and the wrapper's start hands it to the shared delegate as a canceled result.
 */
package app.docscanner

import app.host.ComposeScreenHost
import app.host.DartSide
import app.host.ComposeScreenHost.delegate
import app.host.ComposeScreenHost.results
import io.gallero.sdk.ui_v2.document.CroppingActivity
import io.gallero.sdk_wrapper.document.rtuui.cropping.SBDRtuUiCroppingScreen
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

/** The standalone cropping screen started from the host through the wrapper's cropping start. */
@RunWith(RobolectricTestRunner::class)
class CroppingScreenTest {

    /**
     * Resets the SDK and wrapper state and empties the shared results list, so the next test
     * starts uninitialised.
     */
    @After
    fun restore() = ComposeScreenHost.restore()

    @Test
    fun croppingAPageEndsAtTheRefusedLicenceWith501AsTheWrappersCanceledResult() {
        val dart = DartSide.start()
        dart.call("gallero_sdk", "initializeSdk", mapOf("loggingEnabled" to false)) as DartSide.Reply.Success
        val host = dart.activity
        val start = SBDRtuUiCroppingScreen(JSONObject("""{"documentUuid":"doc-1","pageUuid":"page-1"}"""), delegate)
        start.createIntentAndStartActivity(host)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(280403, started.requestCode)
        assertEquals(CroppingActivity::class.java.name, started.intent.component!!.className)
        // setup() runs the Activity's creation, and the finish with 501 already happens inside it.
        val screen = Robolectric.buildActivity(CroppingActivity::class.java, started.intent).setup().get()

        assertTrue(screen.isFinishing)
        assertEquals(501, shadowOf(screen).resultCode)
        val result = CroppingActivity.ResultContract().parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue(result.isLicenseInvalid)
        assertFalse(result.resultOk)
        start.handleActivityResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        dart.idle()
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 501"}"""), results.map { it.toString() })
    }
}
