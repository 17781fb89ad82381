package app.mrz

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.host.DartSide
import appcontext.AppContextHolder
import app.resources2.MrzScannerView
import camera.CameraEngine
import camera.CameraEngineHolder
import camera.ResourceProvider
import io.gallero.sdk.ui_v2.mrz.MrzScannerActivity
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import java.io.File
import java.util.concurrent.TimeUnit
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.rtuui.mrz_scanner.SBDRtuUiMrzScanner
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The MRZ screen started from the host: its composed view over the mock camera, and the licence refusal. */
@RunWith(RobolectricTestRunner::class)
class MrzScreenTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val results = mutableListOf<Any?>()
    private val delegate = object : SBResultDelegate {
        override fun onResolvePromise(result: Any?) { results += result }
        override fun onRejectPromise(error: String) { results += "rejected: $error" }
    }

    @After
    fun restore() {
        GalleroSdkFacade.sdkComponent = null
        SBWrapper.initialized = false
        SBWrapper.application = null
        // The SDK counts as initialised once per process; the other SDK tests start before initialisation.
        GalleroSDKInitializer::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        AppContextHolder.context = null
        CameraEngineHolder.currentEngine = CameraEngine.CameraXEngine()
    }

    /** Hosts the screen's view with the configuration JSON it is started with. */
    class ViewScreen : ComponentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val configuration = MrzScannerScreenConfiguration(JSONObject(intent.getStringExtra("configuration")!!))
            setContent { MrzScannerView(configuration = configuration, onDetected = { finish() }) }
        }
    }

    private fun startedSdk(): DartSide {
        val dart = DartSide.start()
        dart.call("gallero_sdk", "initializeSdk", mapOf("loggingEnabled" to false)) as DartSide.Reply.Success
        shadowOf(dart.activity.application).grantPermissions(Manifest.permission.CAMERA)
        return dart
    }

    @Test
    fun emptyConfigurationShowsTheDefaultTopBarGuidanceAndActionBar() {
        val frame = folder.newFile("frame.png").also { file ->
            val bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        CameraEngineHolder.currentEngine = CameraEngine.MockCameraEngine(
            resourceProvider = object : ResourceProvider {
                override val frameImagePath = "file://${frame.absolutePath}"
                override val capturedImagePath = frame.absolutePath
            },
            tryHideFinderView = false
        )
        val host = startedSdk().activity
        host.startActivity(android.content.Intent(host, ViewScreen::class.java).putExtra("configuration", "{}"))
        val screen = Robolectric.buildActivity(ViewScreen::class.java, shadowOf(host).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)

        val root = composeRoot(screen.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        val texts = texts(root)
        println(texts)
        // The configuration classes' defaults, resolved through the screen's default localization.
        assertTrue(texts.toString(), texts.containsAll(listOf("Scan MRZ", "Open introduction", "Scan the MRZ of your document", "1.0x")))
    }

    @Test
    fun startedThroughTheWrapperTheRefusedLicenceClosesItWith501AsTheWrappersCanceledResult() {
        val dart = startedSdk()
        val host = dart.activity
        val start = SBDRtuUiMrzScanner(JSONObject(), delegate)
        start.createIntentAndStartActivity(host)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(280407, started.requestCode)
        val screen = Robolectric.buildActivity(MrzScannerActivity::class.java, started.intent).setup().get()

        assertTrue(screen.isFinishing)
        assertEquals(501, shadowOf(screen).resultCode)
        start.handleActivityResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        dart.idle()
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 501"}"""), results.map { it.toString() })
    }

    @Test
    fun startedThroughTheResultContractTheRefusedLicenceClosesItWith501() {
        val host = startedSdk().activity
        val contract = MrzScannerActivity.ResultFactory()
        host.startActivityForResult(contract.createIntent(host, MrzScannerScreenConfiguration(JSONObject("{}"))), 280407)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(MrzScannerActivity::class.java.name, started.intent.component!!.className)
        val screen = Robolectric.buildActivity(MrzScannerActivity::class.java, started.intent).setup().get()

        assertTrue(screen.isFinishing)
        assertEquals(501, shadowOf(screen).resultCode)
        val result = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent) as MrzScannerActivity.Result
        assertTrue(result.isLicenseInvalid)
        assertFalse(result.resultOk)
        assertNull(result.result)
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
            node.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } +
            node.children.flatMap { texts(it) }

    private fun composeRoot(view: View): ViewRootForTest? =
        view as? ViewRootForTest ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) }
        }
}
