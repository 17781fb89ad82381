package io.gallero.sdk.flutter

import android.app.Activity
import android.content.Intent
import app.host.DartSide
import app.host.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GalleroSdkUiPluginTest {
    @Test
    fun aMethodNoPartOfThePluginKnowsIsNotImplemented() {
        val dart = DartSide.start()

        assertEquals(DartSide.Reply.NotImplemented, dart.call("gallero_sdk", "startScanning", mapOf("x" to 1)))
    }

    @Test
    fun anActivityThePluginLaunchesHandsItsResultBackToThatLaunch() {
        val dart = DartSide.start()
        val plugin = dart.activity.flutterEngine.plugins.get(GalleroSdkUiPlugin::class.java) as GalleroSdkUiPlugin

        val launch = plugin.launchIntent(dart.activity, Intent(dart.activity, MainActivity::class.java))
        // The call lets the started screen show and be left with back, as Dart's next call would.
        dart.call("gallero_sdk", "startScanning")

        assertTrue(launch.isCompleted)
        assertEquals(Activity.RESULT_CANCELED, runBlocking { launch.await() }!!.resultCode)
    }
}
