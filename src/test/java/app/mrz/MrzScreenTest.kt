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
import app.resources2.MrzScannerView
import camera.CameraEngine
import camera.CameraEngineHolder
import camera.ResourceProvider
import io.gallero.sdk.ui_v2.mrz.MrzScannerActivity
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import java.io.File
import java.util.concurrent.TimeUnit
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

    @After
    fun restoreEngine() {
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
    fun emptyConfigurationShowsTheDefaultTopBarGuidanceAndCameraOverTheMockCamera() {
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
        waitFor("the mock camera") { hasView(screen.window.decorView) { it.javaClass.simpleName == "GalleroMockCameraView" } }

        val root = composeRoot(screen.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        val texts = texts(root)
        println(texts)
        // The configuration classes' defaults, resolved through the screen's default localization.
        assertTrue(texts.toString(), texts.containsAll(listOf("Scan MRZ", "Open introduction", "Scan the MRZ of your document", "1.0x")))
        // The camera view is the mock engine's view, laid out inside the composed screen.
        assertTrue(hasView(screen.window.decorView) { it is io.gallero.sdk.ui.camera.IGalleroCameraView && it.isAttachedToWindow })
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

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }

    private fun hasView(view: View, predicate: (View) -> Boolean): Boolean =
        predicate(view) || (view as? ViewGroup)?.let { group -> (0 until group.childCount).any { hasView(group.getChildAt(it), predicate) } } == true

    private fun composeRoot(view: View): ViewRootForTest? =
        view as? ViewRootForTest ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) }
        }
}
