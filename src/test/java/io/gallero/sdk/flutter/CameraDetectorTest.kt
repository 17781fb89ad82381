/*
 * Builds a medical certificate detector on the wrapper layout and checks the finder rectangle it
 * sends to Dart and how it answers widget updates on its own channel. The test initialises the SDK
 * through the channel and builds the detector on the host engine's messenger. It then lays the
 * layout out by hand and idles the host so that queued channel messages arrive. Cancelling the
 * scope and clearing the static component afterwards keeps the next test from seeing this one's
 * work.
 */
package io.gallero.sdk.flutter

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.host.DartSide
import com.google.gson.Gson
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.flutter.camera.detectorWrappers.MedicalCertificateDetector
import io.gallero.sdk.ui.camera.CustomCameraLifecycleOwner
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The platform view attaches no detector while the licence is refused, so the medical certificate
 * detector behind it is attached here directly, on the view's own layout and channels. The machine
 * has no camera: the layout is measured and laid out by hand, off the window, so CameraX is never bound.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class CameraDetectorTest {
    private val scope = MainScope()

    @After
    fun forget() {
        scope.cancel()
        GalleroSdkFacade.sdkComponent = null
    }

    @Test
    fun theMedicalCertificateDetectorAcceptsWidgetUpdatesAndReportsItsFinderInDp() {
        val dart = DartSide.start()
        dart.call("gallero_sdk", "initializeSdk", mapOf("loggingEnabled" to false)) as DartSide.Reply.Success
        val messenger = dart.activity.flutterEngine.dartExecutor
        val sdk = GalleroSdkFacade(dart.activity)
        val container = LayoutInflater.from(dart.activity).inflate(FlutterResources.layout.gallero_wrapper, null) as FrameLayout
        val params = hashMapOf<String, Any?>(
            "finder" to mapOf("finderInsets" to mapOf("left" to 10, "top" to 20, "right" to 30, "bottom" to 40))
        )
        // The trailing lambda reads the licence status from the facade each time it is invoked,
        // not once at construction.
        val detector = MedicalCertificateDetector(
            container, scope,
            MethodChannel(messenger, "gallero_sdk_camera_9"),
            MethodChannel(messenger, "gallero_sdk_camera.finder_portrait"),
            CustomCameraLifecycleOwner(), params,
            sdk.medicalCertificateScanner, sdk.fileIOProcessor, Gson()
        ) { sdk.licenseStatus }

        detector.attach(hashMapOf())
        // Exact specs fix the container at 720 by 1280 pixels. xhdpi sets a density of 2, so the
        // reported left of 10 and top of 20 are dp and match the insets given; in pixels they
        // would be twice that.
        container.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        container.layout(0, 0, 720, 1280)
        // Runs the queued messages, so the finder report is in dart.heard before it is searched.
        dart.idle()

        // heard holds each message as a triple of channel, method and arguments; the most recent
        // one on the finder channel is taken.
        val finder = dart.heard.last { it.first == "gallero_sdk_camera.finder_portrait" }
        assertEquals("finderSizeChanged", finder.second)
        @Suppress("UNCHECKED_CAST")
        val rect = finder.third as Map<String, Double>
        assertEquals(10.0, rect["left"]!!, 0.01)
        assertEquals(20.0, rect["top"]!!, 0.01)

        assertEquals(
            DartSide.Reply.Success("success"),
            dart.call("gallero_sdk_camera_9", "didUpdateWidget", mapOf("flashEnabled" to false, "detectionEnabled" to false))
        )
        detector.detach()
        // After detach the channel no longer has a handler, so the same method now gets
        // NotImplemented.
        assertEquals(DartSide.Reply.NotImplemented, dart.call("gallero_sdk_camera_9", "didUpdateWidget", emptyMap<String, Any>()))
    }
}
