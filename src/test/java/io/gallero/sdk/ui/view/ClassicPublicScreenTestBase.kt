package io.gallero.sdk.ui.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import app.host.DartSide
import camera.CameraEngine
import camera.CameraEngineHolder
import camera.ResourceProvider
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts a classic screen that has no wrapper start by its public intent, from the host after initialisation, over the mock camera. */
abstract class ClassicPublicScreenTestBase : ClassicScreenTestBase() {
    protected fun <A : Activity> startByIntent(cameraPermission: Boolean, screenClass: Class<A>, intent: (Activity) -> Intent): Pair<DartSide, A> {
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
        val screen = Robolectric.buildActivity(screenClass, intent(dart.activity)).setup().get()
        return dart to screen
    }
}
