/*
 * Calls the SDK channel methods that open the cropping, document scanner and finder document
 * scanner screens, and checks what each screen shows and that each call ends as canceled. The
 * cropping tests first create a page from a 40 by 60 grey PNG without detection. They then send
 * that page back as the nested maps Dart would send. dart.onShown receives each screen as it is
 * shown, so its views can be read before the screen closes. ComposeScreenHost.restore runs after
 * every test, whichever host the test started.
 */
package io.gallero.sdk.flutter

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import app.host.ComposeScreenHost
import app.host.DartSide
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity
import io.gallero.sdk.ui.view.edit.CroppingActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SDK channel's calls that start the classic document screens. */
@RunWith(RobolectricTestRunner::class)
class ClassicScreenCallsTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun restore() = ComposeScreenHost.restore()

    /**
     * Returns the host together with the page; createPage replies with a JSON string, which is
     * turned into maps here.
     */
    private fun startWithPage(): Pair<DartSide, Map<String, Any?>> {
        val dart = DartSide.start()
        dart.call("gallero_sdk", "initializeSdk", mapOf("loggingEnabled" to false))
        val image = folder.newFile("page.png").also { file ->
            val bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val created = dart.call("gallero_sdk", "createPage", mapOf(
            "originalImageFileUri" to "file://${image.path}", "shouldDetectDocument" to false
        )) as DartSide.Reply.Success
        return dart to JSONObject(created.value as String).toMap()
    }

    @Test
    fun croppingShowsThePageAndTheRefusedLicenceEndsItAsCanceled() {
        val (dart, page) = startWithPage()
        var shownTitle: CharSequence? = null
        var shownPolygon: List<PointF>? = null
        dart.onShown = { screen ->
            val editor = (screen as CroppingActivity).editPolygonView.binding
            shownTitle = editor.done.text
            shownPolygon = editor.image.polygon
        }

        val reply = dart.call("gallero_sdk", "startCroppingScreen", hashMapOf("page" to page, "doneButtonTitle" to "Save"))

        assertEquals(DartSide.Reply.Success("CANCELED"), reply)
        assertEquals(CroppingActivity::class.java, dart.shown.single().javaClass)
        assertEquals("Save", shownTitle)
        // Without detection the page's polygon is the whole image: the four corners of the unit
        // square, from top left clockwise to bottom left.
        assertEquals(listOf(PointF(0f, 0f), PointF(1f, 0f), PointF(1f, 1f), PointF(0f, 1f)), shownPolygon)
    }

    @Test
    fun croppingSettingsOfTheCallReachTheScreen() {
        val (dart, page) = startWithPage()
        var orientation: Int? = null
        var rotateShown: Boolean? = null
        var cancelTitle: CharSequence? = null
        dart.onShown = { screen ->
            orientation = screen.requestedOrientation
            val editor = (screen as CroppingActivity).editPolygonView.binding
            rotateShown = editor.rotate.isShown
            cancelTitle = editor.cancel.text
        }

        // The orientation is read by name; the other keys go to the configuration's setters,
        // a colour given as a string included.
        val reply = dart.call("gallero_sdk", "startCroppingScreen", hashMapOf(
            "page" to page, "orientationLockMode" to "LANDSCAPE", "rotateButtonHidden" to true,
            "cancelButtonTitle" to "Back", "polygonColor" to "#FF00FF00", "noSuchSetting" to 1
        ))

        assertEquals(DartSide.Reply.Success("CANCELED"), reply)
        // The name LANDSCAPE arrives on the shown screen as the platform's
        // SCREEN_ORIENTATION_LANDSCAPE.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, orientation)
        assertEquals(false, rotateShown)
        assertEquals("Back", cancelTitle)
    }

    @Test
    fun croppingWithoutAPageIsRefusedAsABadConfiguration() {
        val (dart, _) = startWithPage()
        val reply = dart.call("gallero_sdk", "startCroppingScreen", hashMapOf("doneButtonTitle" to "Save"))
        // The page is checked before any screen starts, so the refusal comes with nothing shown.
        assertEquals(DartSide.Reply.Error("ParseConfigException", "Page object is not set", null), reply)
        assertEquals(0, dart.shown.size)
    }

    /**
     * Turns a JSON object into the maps and lists a channel call carries. JSON null becomes Kotlin
     * null, and objects inside arrays are converted, but an array directly inside an array stays a
     * JSONArray.
     */
    private fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { key ->
        when (val value = get(key)) {
            is JSONObject -> value.toMap()
            is JSONArray -> (0 until value.length()).map { value.get(it).let { v -> if (v is JSONObject) v.toMap() else v } }
            JSONObject.NULL -> null
            else -> value
        }
    }

    @Test
    fun theDocumentAndFinderScannerCallsShowTheirScreensAndEndAsCanceledWithoutPages() {
        // This test needs no page, so it starts its host through ComposeScreenHost instead of
        // startWithPage.
        val dart = ComposeScreenHost.start()

        assertEquals(DartSide.Reply.Success("CANCELED"), dart.call("gallero_sdk", "startDocumentScanner", hashMapOf("multiPageEnabled" to true)))
        assertEquals(DartSide.Reply.Success("CANCELED"), dart.call("gallero_sdk", "startFinderDocumentScanner", hashMapOf<String, Any>()))
        // Both calls end as canceled with nothing scanned, and the shown list keeps the screens in
        // call order.
        assertEquals(listOf(DocumentScannerActivity::class.java, FinderDocumentScannerActivity::class.java), dart.shown.map { it.javaClass })
    }
}
