/*
 * Drives the plugin through the SDK channel and through launchIntent. It checks the initialisation
 * and licence gates, the answer to a repeated initialisation, an unknown method, and how an
 * activity launched by the plugin returns its result. launchIntent hands back a deferred result
 * that completes when the started screen ends. The last test reads the private activityBinding by
 * reflection, so it can detach and reattach the same binding as a configuration change would.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import android.content.Intent
import app.host.ComposeScreenHost
import app.host.DartSide
import app.host.MainActivity
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GalleroSdkUiPluginTest {
    @After
    fun restore() = ComposeScreenHost.restore()

    @Test
    fun theSdkCallsPassTheWrappersInitialisationAndLicenceGates() {
        val dart = DartSide.start()

        val early = dart.call("gallero_sdk", "getLicenseInfo") as DartSide.Reply.Error
        assertTrue(early.message!!.contains("not initialized"))
        val mrz = mapOf("imageFileUri" to "file:///nowhere.jpg", "configuration" to emptyMap<String, Any>())
        // recognizeMrzOnImage gives exactly the same error reply as getLicenseInfo, so both sit
        // behind the same initialisation gate.
        assertEquals(early, dart.call("gallero_sdk", "recognizeMrzOnImage", mrz))

        val initialised = dart.call("gallero_sdk", "initializeSdk", mapOf("loggingEnabled" to false)) as DartSide.Reply.Success
        // The initialisation reply is a JSON string, and getLicenseInfo later returns that same
        // text unchanged.
        val status = JSONObject(initialised.value as String)
        assertEquals(false, status.getBoolean("isLicenseValid"))
        assertEquals("Corrupted", status.getString("licenseStatus"))
        assertEquals(DartSide.Reply.Success(initialised.value), dart.call("gallero_sdk", "getLicenseInfo"))

        // Cleanup needs a valid licence, which the engine stand-in never grants.
        val cleanup = dart.call("gallero_sdk", "cleanup") as DartSide.Reply.Error
        assertTrue(cleanup.message!!.contains("license is not valid"))
    }

    @Test
    fun aSecondInitialisationInTheSameProcessKeepsTheInstalledLicence() {
        val dart = DartSide.start()
        val first = dart.call("gallero_sdk", "initializeSdk", mapOf("licenseKey" to "K3Y", "loggingEnabled" to true)) as DartSide.Reply.Success
        assertEquals(first, dart.call("gallero_sdk", "getLicenseInfo"))

        // This call gives no key, yet the status is Corrupted rather than not set, so the key from
        // the first call stays in force.
        val second = dart.call("gallero_sdk", "initializeSdk", mapOf("loggingEnabled" to false)) as DartSide.Reply.Success
        assertEquals("Corrupted", JSONObject(second.value as String).getString("licenseStatus"))
        assertEquals(second, dart.call("gallero_sdk", "getLicenseInfo"))
    }

    @Test
    fun aMethodNoPartOfThePluginKnowsIsNotImplemented() {
        val dart = DartSide.start()

        assertEquals(DartSide.Reply.NotImplemented, dart.call("gallero_sdk", "startScanning", mapOf("x" to 1)))
    }

    @Test
    fun anActivityThePluginLaunchesHandsItsResultBackToThatLaunch() {
        val dart = DartSide.start()
        val plugin = dart.activity.flutterEngine.plugins.get(GalleroSdkUiPlugin::class.java) as GalleroSdkUiPlugin

        // MainActivity is started through the plugin, so its canceled result, after back, must
        // come back to this launch.
        val launch = plugin.launchIntent(dart.activity, Intent(dart.activity, MainActivity::class.java))
        // The call lets the started screen show and be left with back, as Dart's next call would.
        dart.call("gallero_sdk", "startScanning")

        assertTrue(launch.isCompleted)
        assertEquals(Activity.RESULT_CANCELED, runBlocking { launch.await() }!!.resultCode)
    }

    @Test
    fun aLaunchStillGetsItsResultAfterTheActivityIsRecreatedForAConfigurationChange() {
        val dart = DartSide.start()
        val plugin = dart.activity.flutterEngine.plugins.get(GalleroSdkUiPlugin::class.java) as GalleroSdkUiPlugin
        // Reads the private field by name; renaming activityBinding breaks this test when it runs,
        // not when it compiles.
        val binding = GalleroSdkUiPlugin::class.java.getDeclaredField("activityBinding").apply { isAccessible = true }.get(plugin) as ActivityPluginBinding

        val launch = plugin.launchIntent(dart.activity, Intent(dart.activity, MainActivity::class.java))
        // The launch stays pending across the detach and the reattach, and must still complete
        // once the screen is left.
        plugin.onDetachedFromActivityForConfigChanges()
        plugin.onReattachedToActivityForConfigChanges(binding)
        dart.call("gallero_sdk", "startScanning")

        assertEquals(Activity.RESULT_CANCELED, runBlocking { launch.await() }?.resultCode)
    }
}
