/*
 * Checks that the wrapper's document, page, image and analytics calls stop at two gates, first
 * initialisation and then the licence. initialise sends initializeSdk and asserts success.
 * assertRefused checks that a reply is an error whose message holds a given phrase. Several tests
 * take the reply of one refused call as the reference and expect each later call to give exactly
 * the same error.
 */
package io.gallero.sdk.flutter

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import app.host.DartSide
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk_wrapper.SBWrapper
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The wrapper's document, page, image and analytics calls on the SDK channel, through the registrant.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentCallsTest {
    /**
     * Used wherever a call needs a document or image ID; no test stores anything under it.
     */
    private val missing = "00000000-0000-0000-0000-000000000000"

    @Before
    @After
    fun startUninitialised() {
        GalleroSdkFacade.sdkComponent = null
        SBWrapper.initialized = false
        SBWrapper.application = null
    }

    private fun image(dart: DartSide, color: Int): String {
        // Each image gets a unique temporary name in the activity's cache directory, so several
        // images in one test never overwrite each other; the result is the image's file URI.
        val file = File.createTempFile("page", ".jpg", dart.activity.cacheDir)
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file).toString()
    }

    private fun initialise(dart: DartSide) =
        assertTrue(dart.call("gallero_sdk", "initializeSdk", mapOf("loggingEnabled" to false)) is DartSide.Reply.Success)

    private fun assertRefused(reply: DartSide.Reply, why: String) =
        assertTrue("$reply", (reply as DartSide.Reply.Error).message!!.contains(why))

    @Test
    fun eachCallBeforeInitialisationAndWithAMissingDocumentAnswersAsTheWrapperDoes() {
        val dart = DartSide.start()
        val calls = listOf(
            "storedIDs" to null,
            "load" to mapOf("documentID" to missing),
            "delete" to mapOf("documentID" to missing),
            "legacyPageCreatePage" to mapOf("imageUri" to "file:///nowhere.jpg"),
            "imageRefInfo" to mapOf("uniqueId" to missing),
            "detectDocumentOnImage" to mapOf("imageUri" to "file:///nowhere.jpg"),
            "subscribe" to null,
        )

        for ((method, args) in calls) assertRefused(dart.call("gallero_sdk", method, args), "is not initialized")
        // The listings answer no error, only nothing.
        assertEquals(DartSide.Reply.Success("[]"), dart.call("gallero_sdk", "getAllScannedDocumentsWithPages"))

        initialise(dart)
        // The licence gate stands before the document is looked for.
        for ((method, args) in calls) assertRefused(dart.call("gallero_sdk", method, args), "license is not valid")
        // getAllStoredPages, like the document listing, answers an empty list once the SDK is
        // initialised.
        assertEquals(DartSide.Reply.Success("[]"), dart.call("gallero_sdk", "getAllStoredPages"))
    }

    @Test
    fun aDocumentsLifeEndsAtTheLicenceGate() {
        val dart = DartSide.start()
        initialise(dart)
        val first = image(dart, Color.WHITE)
        val second = image(dart, Color.GRAY)

        assertRefused(dart.call("gallero_sdk", "storedIDs"), "license is not valid")
        // Two real images make this a well-formed request, so its refusal comes from the licence;
        // it becomes the reference reply for each later step.
        val create = dart.call("gallero_sdk", "documentCreate", mapOf("imageFileUris" to listOf(first, second)))
        assertRefused(create, "license is not valid")
        val steps = listOf(
            "addPage" to mapOf("documentID" to missing, "imageFileUri" to first),
            "movePage" to mapOf("documentID" to missing, "fromIndex" to 0, "toIndex" to 1),
            "load" to mapOf("documentID" to missing),
            "clone" to mapOf("documentID" to missing),
            "delete" to mapOf("documentID" to missing),
        )
        // The method name is the assertion message, so a failure names the step whose reply
        // differs.
        for ((method, args) in steps) assertEquals(method, create, dart.call("gallero_sdk", method, args))
        // Asked again after the steps, storedIDs still gives the same refusal and the listing is
        // empty, so nothing was stored.
        assertEquals(create, dart.call("gallero_sdk", "storedIDs"))
        assertEquals(DartSide.Reply.Success("[]"), dart.call("gallero_sdk", "getAllScannedDocumentsWithPages"))
    }

    @Test
    fun imageOperationsOnAnImageEndAtTheLicenceGate() {
        val dart = DartSide.start()
        initialise(dart)
        val picture = image(dart, Color.BLUE)

        // A real image and a 90 degree angle make the rotation well formed, so its refusal, reused
        // below as the reference, comes from the licence rather than from the arguments.
        val rotate = dart.call("gallero_sdk", "rotateImage", mapOf("imageFileUri" to picture, "angle" to 90))
        assertRefused(rotate, "license is not valid")
        val calls = listOf(
            "applyFiltersOnImage" to mapOf("imageFileUri" to picture, "parametricFilters" to emptyList<Any>()),
            "getImageData" to mapOf("imageFileUri" to picture),
            "imageRefFromImageFileUri" to mapOf("uri" to picture, "options" to emptyMap<String, Any>()),
            "imageRefEncodeImage" to mapOf("uniqueId" to missing, "options" to mapOf("format" to "PNG")),
            "releaseAllImageRefs" to null,
        )
        for ((method, args) in calls) assertEquals(method, rotate, dart.call("gallero_sdk", method, args))
    }

    @Test
    fun noAnalyticsEventReachesDartWhenTheSubscriptionIsRefused() {
        val dart = DartSide.start()
        initialise(dart)

        assertRefused(dart.call("gallero_sdk", "subscribe"), "license is not valid")
        val picture = image(dart, Color.WHITE)
        assertRefused(dart.call("gallero_sdk", "analyze", mapOf("imageUri" to picture, "configuration" to emptyMap<String, Any>())), "license is not valid")
        // Lets queued channel messages reach dart.heard before checking that no analyticsEvent was
        // sent.
        dart.idle()

        assertTrue(dart.heard.none { it.second == "analyticsEvent" })
    }
}
