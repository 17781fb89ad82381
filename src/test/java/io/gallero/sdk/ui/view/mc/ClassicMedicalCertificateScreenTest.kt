package io.gallero.sdk.ui.view.mc

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.core.view.isVisible
import app.host.DartSide
import camera.CameraEngine
import camera.CameraEngineHolder
import camera.ResourceProvider
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.rtuui.mc_recognizer.SBDRtuUiMcRecognizer
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import java.io.File
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClassicMedicalCertificateScreenTest {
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
        CameraEngineHolder.currentEngine = CameraEngine.CameraXEngine()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }

    /** Starts the medical certificate screen from the host through the wrapper's legacy start, over the mock camera. */
    private fun startScreen(cameraPermission: Boolean): Triple<DartSide, SBDRtuUiMcRecognizer, MedicalCertificateScannerActivity> {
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
        if (cameraPermission) shadowOf(dart.activity.application).grantPermissions(Manifest.permission.CAMERA)

        val start = SBDRtuUiMcRecognizer(JSONObject().put("cancelButtonTitle", "Back"), delegate)
        start.createIntentAndStartActivity(dart.activity)
        val started = shadowOf(dart.activity).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(MedicalCertificateScannerActivity::class.java, started.intent).setup().get()
        return Triple(dart, start, screen)
    }

    private fun returnResult(dart: DartSide, start: SBDRtuUiMcRecognizer, screen: Activity) {
        start.handleActivityResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        dart.idle()
    }

    @Test
    fun theFirstFrameMeetsTheRefusedLicenceAndTheScreenClosesWith501() {
        val (dart, start, screen) = startScreen(cameraPermission = true)
        val view = screen.findViewById<MedicalCertificateCameraView>(io.gallero.sdk.ui.mc.R.id.mcCameraView)!!
        assertFalse(view.permissionBinding.cameraPermissionView.isVisible)
        assertEquals("Back", view.binding.cancelBtn.text)
        assertEquals("Scan the medical certificate", view.binding.hint.text)

        waitFor("the screen to close") { screen.isFinishing }
        assertEquals(501, shadowOf(screen).resultCode)
        returnResult(dart, start, screen)
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 501"}"""), results.map { it.toString() })
    }

    @Test
    fun withoutPermissionThePlaceholderShowsAndBackCancels() {
        val (dart, start, screen) = startScreen(cameraPermission = false)
        dart.idle()
        val view = screen.findViewById<MedicalCertificateCameraView>(io.gallero.sdk.ui.mc.R.id.mcCameraView)!!
        waitFor("the placeholder") { view.permissionBinding.cameraPermissionView.isVisible }
        assertFalse(screen.isFinishing)

        @Suppress("DEPRECATION")
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        returnResult(dart, start, screen)
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 0"}"""), results.map { it.toString() })
    }
}
