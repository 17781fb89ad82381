package io.gallero.sdk.ui.view

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import app.host.DartSide
import camera.CameraEngine
import camera.CameraEngineHolder
import camera.ResourceProvider
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import java.io.File
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts a classic screen from the host through the wrapper's legacy start, over the mock camera, and collects what the start reports. */
abstract class ClassicScreenTestBase {
    @get:Rule
    val folder = TemporaryFolder()

    protected val results = mutableListOf<Any?>()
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

    protected fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }

    protected fun <S : SBRtuUiBase<*, *>, A : Activity> startScreen(
        cameraPermission: Boolean,
        createStart: (JSONObject, SBResultDelegate) -> S,
        screenClass: Class<A>,
    ): Triple<DartSide, S, A> {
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

        val start = createStart(JSONObject().put("cancelButtonTitle", "Back"), delegate)
        start.createIntentAndStartActivity(dart.activity)
        val started = shadowOf(dart.activity).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(screenClass, started.intent).setup().get()
        return Triple(dart, start, screen)
    }

    protected fun returnResult(dart: DartSide, start: SBRtuUiBase<*, *>, screen: Activity) {
        start.handleActivityResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        dart.idle()
    }
}
