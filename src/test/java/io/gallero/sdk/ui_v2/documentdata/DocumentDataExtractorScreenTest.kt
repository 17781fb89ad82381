package io.gallero.sdk.ui_v2.documentdata

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import app.host.DartSide
import camera.CameraEngine
import camera.CameraEngineHolder
import camera.ResourceProvider
import flow.CloseReason
import flow.LicenseInvalid
import flow.UserCancelled
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.rtuui.document_data_extractor.SBDRtuUiDDE
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import java.io.File
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import documentdata.screen.DocumentDataExtractorView

/** The document data extractor screen started from the host, over the mock camera, with the refused licence. */
@RunWith(RobolectricTestRunner::class)
class DocumentDataExtractorScreenTest {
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
        GalleroSDKInitializer::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        CameraEngineHolder.currentEngine = CameraEngine.CameraXEngine()
    }

    private fun hostWithMockCamera(): DartSide {
        val frame = File(folder.root, "frame.png").also { file ->
            val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        CameraEngineHolder.currentEngine = CameraEngine.MockCameraEngine(object : ResourceProvider {
            override val frameImagePath = "file://${frame.absolutePath}"
            override val capturedImagePath: String? = null
        })
        val dart = DartSide.start()
        dart.call("gallero_sdk", "initializeSdk", mapOf("loggingEnabled" to false))
        shadowOf(dart.activity.application).grantPermissions(Manifest.permission.CAMERA)
        return dart
    }

    @Test
    fun startedThroughTheWrapperTheScreenClosesWith501UnderTheRefusedLicence() {
        val dart = hostWithMockCamera()
        val start = SBDRtuUiDDE(JSONObject(), delegate)
        start.createIntentAndStartActivity(dart.activity)
        val started = shadowOf(dart.activity).nextStartedActivityForResult
        assertEquals(280406, started.requestCode)
        val screen = Robolectric.buildActivity(DocumentDataExtractorActivity::class.java, started.intent).setup().get()

        assertTrue(screen.isFinishing)
        assertEquals(501, shadowOf(screen).resultCode)
        val result = DocumentDataExtractorActivity.ResultContract().parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(DocumentDataExtractorActivity.Result(501, null, true, false, false), result)
        assertFalse(result.resultOk)
        start.handleActivityResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        dart.idle()
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 501"}"""), results.map { it.toString() })
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }

    private fun cameraIn(view: View): View? =
        view.takeIf { it.javaClass.simpleName == "GalleroMockCameraView" }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { cameraIn(group.getChildAt(it)) } }

    private fun composeRoot(view: View): ViewRootForTest? =
        view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

    private fun find(node: SemanticsNode, predicate: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (predicate(node)) node else node.children.firstNotNullOfOrNull { find(it, predicate) }
}
