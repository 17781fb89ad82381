package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import app.host.DartSide
import io.gallero.sdk.ui.view.ClassicScreenTestBase
import io.gallero.sdk_wrapper.document.rtuui.cropping.SBDRtuUiLegacyCroppingScreen
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClassicCroppingScreenTest : ClassicScreenTestBase() {

    @Test
    fun theEditorShowsThePageAndItsPolygonThenTheRefusedLicenceClosesItWith501() {
        val dart = DartSide.start()
        dart.call("gallero_sdk", "initializeSdk", mapOf("loggingEnabled" to false))
        val image = folder.newFile("page.png").also { file ->
            val bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val created = dart.call("gallero_sdk", "createPage", mapOf(
            "originalImageFileUri" to "file://${image.path}", "shouldDetectDocument" to false
        )) as DartSide.Reply.Success
        val delegate = object : SBResultDelegate {
            override fun onResolvePromise(result: Any?) { results += result }
            override fun onRejectPromise(error: String) { results += "rejected: $error" }
        }
        // The wrapper's legacy page names the detection status detectionResult.
        val page = JSONObject(created.value as String).let { it.put("detectionResult", it.remove("detectionStatus")) }
        val start = SBDRtuUiLegacyCroppingScreen(page, JSONObject().put("doneButtonTitle", "Save"), delegate)
        start.createIntentAndStartActivity(dart.activity)
        val screen = Robolectric.buildActivity(CroppingActivity::class.java, shadowOf(dart.activity).nextStartedActivityForResult.intent).setup().get()

        val editor = screen.editPolygonView.binding
        assertEquals("Save", editor.done.text)
        waitFor("the page's image") { editor.image.drawable != null }
        assertEquals(40, editor.image.drawable.intrinsicWidth)
        assertEquals(listOf(PointF(0f, 0f), PointF(1f, 0f), PointF(1f, 1f), PointF(0f, 1f)), editor.image.polygon)

        // The editor checks the licence as it is shown.
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals(501, shadowOf(screen).resultCode)
        returnResult(dart, start, screen)
        assertEquals(listOf("""{"status":"CANCELED","message":"Result code: 501"}"""), results.map { it.toString() })
    }
}
