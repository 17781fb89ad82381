/*
 * Covers the MRZ scanner in two ways: its Compose view hosted in a bare Activity over the mock
 * camera engine, and MrzScannerActivity started through the wrapper's MRZ start or through the
 * Activity's own result factory. The view test reads the screen's texts from the semantics tree to
 * check the defaults that an empty configuration resolves to. The Activity tests rely on the
 * refused licence finishing the Activity during setup with code 501. The wrapper reports that code
 * as canceled, and the factory parses it as an invalid licence with no result.
 */
package app.mrz

import android.os.Bundle
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.host.ComposeScreenHost
import app.host.ComposeScreenHost.delegate
import app.host.ComposeScreenHost.results
import app.host.ComposeScreenHost.composeRoot
import app.host.ComposeScreenHost.texts
import app.resources2.MrzScannerView
import camera.CameraEngine
import camera.CameraEngineHolder
import io.gallero.sdk.ui_v2.mrz.MrzScannerActivity
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import java.util.concurrent.TimeUnit
import io.gallero.sdk_wrapper.document.rtuui.mrz_scanner.SBDRtuUiMrzScanner
import org.json.JSONObject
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

/** The MRZ screen started from the host: its composed view over the mock camera, and the licence refusal. */
@RunWith(RobolectricTestRunner::class)
class MrzScreenTest {
    @After
    fun restore() = ComposeScreenHost.restore()

    /** Hosts the screen's view with the configuration JSON it is started with. */
    class ViewScreen : ComponentActivity() {
        // The configuration extra is required, because without it the !! throws before any content
        // is set; a detection finishes the Activity.
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val configuration = MrzScannerScreenConfiguration(JSONObject(intent.getStringExtra("configuration")!!))
            setContent { MrzScannerView(configuration = configuration, onDetected = { finish() }) }
        }
    }

    @Test
    fun emptyConfigurationShowsTheDefaultTopBarGuidanceAndActionBar() {
        val host = ComposeScreenHost.start().activity
        // Replaced before the screen is built, so the view composes over the copied engine; the
        // cast fails if start did not leave a mock engine in place.
        CameraEngineHolder.currentEngine = (CameraEngineHolder.currentEngine as CameraEngine.MockCameraEngine).copy(tryHideFinderView = false)
        host.startActivity(android.content.Intent(host, ViewScreen::class.java).putExtra("configuration", "{}"))
        // The host only records the start, so the ViewScreen is built by hand from the recorded
        // intent, which carries the "{}" configuration.
        val screen = Robolectric.buildActivity(ViewScreen::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Half a second of looper time lets the composition settle before the tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)

        val root = composeRoot(screen.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        val texts = texts(root)
        println(texts)
        // The configuration classes' defaults, resolved through the screen's default localization.
        assertTrue(texts.toString(), texts.containsAll(listOf("Scan MRZ", "Open introduction", "Scan the MRZ of your document", "1.0x")))
    }

    @Test
    fun startedThroughTheWrapperTheRefusedLicenceClosesItWith501AsTheWrappersCanceledResult() {
        val dart = ComposeScreenHost.start()
        val host = dart.activity
        val start = SBDRtuUiMrzScanner(JSONObject(), delegate)
        // The wrapper launches for a result under request code 280407, the same code that the
        // factory test below starts with.
        start.createIntentAndStartActivity(host)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(280407, started.requestCode)
        // setup() runs the Activity's creation, during which the refused licence finishes it.
        val screen = Robolectric.buildActivity(MrzScannerActivity::class.java, started.intent).setup().get()

        assertTrue(screen.isFinishing)
        assertEquals(501, shadowOf(screen).resultCode)
        // The non-OK code 501 becomes a CANCELED status whose message carries the code.
        start.handleActivityResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        dart.idle()
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 501"}"""), results.map { it.toString() })
    }

    @Test
    fun startedThroughTheResultContractTheRefusedLicenceClosesItWith501() {
        val host = ComposeScreenHost.start().activity
        val contract = MrzScannerActivity.ResultFactory()
        // The intent comes from the factory rather than the wrapper, so this checks the licence
        // refusal on a second way of starting the Activity.
        host.startActivityForResult(contract.createIntent(host, MrzScannerScreenConfiguration(JSONObject("{}"))), 280407)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(MrzScannerActivity::class.java.name, started.intent.component!!.className)
        val screen = Robolectric.buildActivity(MrzScannerActivity::class.java, started.intent).setup().get()

        assertTrue(screen.isFinishing)
        assertEquals(501, shadowOf(screen).resultCode)
        // The value is cast to the Activity's Result to read its flags, and with nothing scanned
        // its result field is null.
        val result = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent) as MrzScannerActivity.Result
        assertTrue(result.isLicenseInvalid)
        assertFalse(result.resultOk)
        assertNull(result.result)
    }
}
