/*
 * Creates the SDK's platform views through the "flutter/platform_views" channel, as the Flutter
 * engine would, after initialising the SDK under a refused licence. It then checks what each view
 * reports on its own channel, which is named with the view id. dart.heard collects the calls that
 * reach Dart as (channel, method, arguments) triples. dart.idle() runs the queued main-thread work
 * before those triples are read. The component is cleared after each test so the next one
 * initialises afresh.
 */
package io.gallero.sdk.flutter

import android.graphics.Bitmap
import android.graphics.Color
import app.host.DartSide
import io.gallero.sdk.GalleroSdkFacade
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlatformViewsTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun forgetComponent() {
        GalleroSdkFacade.sdkComponent = null
    }

    /**
     * The view id, type and creation params travel in one map. A successful create replies with
     * the id.
     */
    private fun DartSide.create(id: Int, viewType: String, params: Map<String, Any?>) =
        call("flutter/platform_views", "create", mapOf("id" to id, "viewType" to viewType, "params" to params))

    @Test
    fun aCameraViewOfEachDetectorTypeReportsTheRefusedLicenceInsteadOfAttachingItsDetector() {
        val dart = DartSide.start()
        dart.call("gallero_sdk", "initializeSdk", mapOf("loggingEnabled" to false)) as DartSide.Reply.Success
        // Read once here, so each view's callback can be compared with the status this call
        // reports.
        val licence = JSONObject((dart.call("gallero_sdk", "getLicenseInfo") as DartSide.Reply.Success).value as String)

        // The ids 1 to 3 give each detector type its own channel, "gallero_sdk_camera_1" to "_3".
        listOf("barcode", "document", "mc").forEachIndexed { index, detectorType ->
            val id = index + 1
            val params = mapOf("scannerConfiguration" to mapOf("detectorType" to detectorType), "layout_orientation" to "portrait")
            assertEquals(DartSide.Reply.Success(id), dart.create(id, "gallero_sdk_camera_view", params))
            dart.idle()

            // single fails if the view's channel heard nothing or more than one call.
            val refusal = dart.heard.single { it.first == "gallero_sdk_camera_$id" }
            assertEquals("onLicenseError", refusal.second)
            val json = JSONObject(refusal.third as String)
            assertFalse(json.getBoolean("isLicenseValid"))
            // The callback carries the same status that getLicenseInfo reported.
            assertEquals(licence.getString("licenseStatus"), json.getString("licenseStatus"))
            // No detector is attached, so nothing answers the widget's calls on the view's channel.
            assertEquals(DartSide.Reply.NotImplemented, dart.call("gallero_sdk_camera_$id", "didUpdateWidget", emptyMap<String, Any>()))
        }
    }

    @Test
    fun eachCroppingActionAnswersAsTheEditorDoesUnderARefusedLicence() {
        val dart = DartSide.start()
        dart.call("gallero_sdk", "initializeSdk", mapOf("loggingEnabled" to false)) as DartSide.Reply.Success
        val image = folder.newFile("page.png").also { file ->
            val bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val created = dart.call("gallero_sdk", "createPage", mapOf(
            "originalImageFileUri" to "file://${image.path}", "shouldDetectDocument" to false
        ))
        val page = JSONObject(((created as DartSide.Reply.Success).value as String))

        // Id 7 puts the editor on the "gallero_sdk_cropping_7" channel.
        assertEquals(DartSide.Reply.Success(7), dart.create(7, "gallero_sdk_cropping_view", mapOf("page" to page.toMap())))
        dart.idle()
        // The editor reports the refused licence as soon as it is shown.
        val shown = dart.heard.single { it.first == "gallero_sdk_cropping_7" }
        assertEquals("onLicenseError", shown.second)

        // getPolygon still answers under the refused licence, with a JSON array of four entries.
        val polygon = JSONArray((dart.call("gallero_sdk_cropping_7", "getPolygon") as DartSide.Reply.Success).value as String)
        assertEquals(4, polygon.length())
        // Rotations, detection and reset are behind the editor's licence check.
        for (method in listOf("rotateCW", "rotateCCW", "detect", "reset")) {
            // The refusal uses code "LicenseError" and carries the licence info as a JSON object
            // in its message.
            val refused = dart.call("gallero_sdk_cropping_7", method) as DartSide.Reply.Error
            assertEquals("LicenseError", refused.code)
            assertFalse(JSONObject(refused.message!!).getBoolean("isLicenseValid"))
        }
        // Replacing the page is accepted and answers null.
        assertEquals(DartSide.Reply.Success(null), dart.call("gallero_sdk_cropping_7", "newPage", mapOf("page" to page.toMap())))
        // Nothing on this channel handles "crop".
        assertEquals(DartSide.Reply.NotImplemented, dart.call("gallero_sdk_cropping_7", "crop"))
    }

    /**
     * Objects become maps at every depth. Inside an array only object elements are converted, so
     * an array nested in an array stays a JSONArray.
     */
    private fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { key ->
        when (val value = get(key)) {
            is JSONObject -> value.toMap()
            is JSONArray -> (0 until value.length()).map { value.get(it).let { v -> if (v is JSONObject) v.toMap() else v } }
            JSONObject.NULL -> null
            else -> value
        }
    }
}
