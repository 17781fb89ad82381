/*
 * Exercises the page calls on the SDK channel: creating pages from files or bytes, refreshing
 * URIs, rotating, filtering, cropping, detecting, deleting and reading stored files, plus the
 * errors for bad arguments. Each test starts the host, initialises the SDK and creates pages from
 * PNGs written to a temporary folder. call sends a method and parses its JSON reply. plain turns a
 * page reply back into the maps and lists Dart sends, so the page can go into the next call. Sizes
 * are read from the stored files, and pixel colours show which half of a split image a result came
 * from.
 */
package io.gallero.sdk.flutter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import app.host.DartSide
import io.gallero.sdk.GalleroSdkFacade
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PageCallsTest {
    @get:Rule
    val temp = TemporaryFolder()

    /**
     * Assigned anew before each test, so every test talks to its own host.
     */
    private lateinit var dart: DartSide

    @Before
    fun startAndInitialise() {
        dart = DartSide.start()
        dart.call("gallero_sdk", "initializeSdk", mapOf("loggingEnabled" to false)) as DartSide.Reply.Success
    }

    @After
    fun forgetComponent() {
        // Only the static component is cleared; the next test's before step replaces the host.
        GalleroSdkFacade.sdkComponent = null
    }

    @Test
    fun createPageStoresEachImageFileAsANewPageWithItsFourImages() {
        // A 400 by 300 image with a document limit of 200 on each side is scaled by half, to 200
        // by 150, because both sides must fit; the original keeps its 400 by 300.
        val first = createPage(imageFile(400, 300), documentLimit = 200)
        val second = createPage(imageFile(120, 160))

        assertNotEquals(first.getString("pageId"), second.getString("pageId"))
        assertEquals(400 to 300, size(first, "originalImageFileUri"))
        // Without detection the original, within the document limit, is the document image.
        assertEquals(200 to 150, size(first, "documentImageFileUri"))
        // No limit is given for the second page, so its document image keeps the full 120 by 160.
        assertEquals(120 to 160, size(second, "documentImageFileUri"))
        for (page in listOf(first, second)) {
            assertTrue(File(path(page, "originalPreviewImageFileUri")).exists())
            assertTrue(File(path(page, "documentPreviewImageFileUri")).exists())
        }
    }

    @Test
    fun createPageWithImageBytesStoresTheDecodedBytesAsANewPage() {
        val pages = listOf(imageFile(64, 48), imageFile(30, 90)).map {
            // The PNG file's bytes are sent as they are; each page stores the decoded image and
            // keeps its size.
            call("createPageWithImageBytes", mapOf("originalImageBytes" to it.readBytes(), "shouldDetectDocument" to false))
        }

        assertEquals(64 to 48, size(pages[0], "originalImageFileUri"))
        assertEquals(30 to 90, size(pages[1], "documentImageFileUri"))
    }

    @Test
    fun refreshImageUrisRepliesThePagesInTheirOrderWithTheirUris() {
        val pages = listOf(createPage(imageFile(40, 40)), createPage(imageFile(50, 20)))

        // The pages are sent in reversed order, and the reply's array must follow that order, not
        // the order of creation.
        val refreshed = call("refreshImageUris", mapOf("pages" to pages.reversed().map { plain(it) })).getJSONArray("pages")

        assertEquals(2, refreshed.length())
        for (i in 0..1) {
            val page = pages.reversed()[i]
            assertEquals(page.getString("pageId"), refreshed.getJSONObject(i).getString("pageId"))
            assertEquals(page.getString("documentImageFileUri"), refreshed.getJSONObject(i).getString("documentImageFileUri"))
        }
    }

    @Test
    fun rotatePageClockwiseTurnsThePagesImages() {
        val pages = listOf(createPage(imageFile(80, 40)), createPage(imageFile(30, 60)))

        val once = call("rotatePageClockwise", mapOf("page" to plain(pages[0]), "rotationsCount" to 1))
        val twice = call("rotatePageClockwise", mapOf("page" to plain(pages[1]), "rotationsCount" to 2))

        // One clockwise quarter turn swaps the sides, so 80 by 40 becomes 40 by 80 for the
        // original and the document image alike; two turns bring 30 by 60 back to 30 by 60.
        assertEquals(40 to 80, size(once, "originalImageFileUri"))
        assertEquals(40 to 80, size(once, "documentImageFileUri"))
        assertEquals(30 to 60, size(twice, "originalImageFileUri"))
    }

    @Test
    fun applyImageFilterRemakesTheDocumentImageAndEndsAtTheEnginesImageProcessingLicence() {
        val pages = listOf(createPage(imageFile(60, 40)), createPage(imageFile(20, 20)))
        val filter = mapOf("_type" to "LegacyFilter", "filterType" to 1)

        // An empty filter list still remakes the document image, at the full 60 by 40 and with no
        // filters recorded.
        val unfiltered = call("applyImageFilter", mapOf("page" to plain(pages[0]), "parametricFilters" to emptyList<Any>()))
        assertEquals(0, unfiltered.getJSONArray("parametricFilters").length())
        assertEquals(60 to 40, size(unfiltered, "documentImageFileUri"))
        // The engine stand-in enables no licence feature, so it declines to filter.
        assertEquals(
            DartSide.Reply.Error("BitmapAccessException", "Unable to filter the page", null),
            dart.call("gallero_sdk", "applyImageFilter", mapOf("page" to plain(pages[1]), "parametricFilters" to listOf(filter)))
        )
    }

    @Test
    fun cropAndRotatePageCutsTheDocumentOutOfTheTurnedOriginal() {
        // Split images are LEFT on the left half and RIGHT on the right, so a pixel shows which
        // half of the original a crop came from.
        val pages = listOf(createPage(imageFile(200, 100, split = true)), createPage(imageFile(120, 80, split = true)))
        // Normalised corners spanning x from 0 to 0.5 over the full height, sent as the point maps
        // Dart uses.
        val leftHalf = listOf(0f to 0f, 0.5f to 0f, 0.5f to 1f, 0f to 1f).map { mapOf("x" to it.first, "y" to it.second) }

        val cropped = call("cropAndRotatePage", mapOf("page" to plain(pages[0]), "rotationsCount" to 0, "polygon" to leftHalf))
        val turned = call("cropAndRotatePage", mapOf("page" to plain(pages[1]), "rotationsCount" to 1, "polygon" to leftHalf))

        // The left half of 200 by 100 is 100 by 100; x 80 lies left of the original's middle at
        // 100, so that pixel must have the left colour.
        assertEquals(100 to 100, size(cropped, "documentImageFileUri"))
        assertLeft(pixel(cropped, "documentImageFileUri", 80, 50))
        assertEquals(0.5, cropped.getJSONArray("polygon").getJSONObject(1).getDouble("x"), 1e-6)
        // The polygon lies on the image before the turn: its left half is the top half after it.
        assertEquals(80 to 120, size(turned, "originalImageFileUri"))
        // One turn makes the 120 by 80 original 80 by 120; the half taken is 80 by 60, and y 50
        // lies inside it, so that pixel shows the left colour.
        assertEquals(80 to 60, size(turned, "documentImageFileUri"))
        assertLeft(pixel(turned, "documentImageFileUri", 40, 50))
    }

    @Test
    fun cropAndRotatePageWithoutARotationsCountDoesNotTurnThePage() {
        val page = createPage(imageFile(120, 80))
        val leftHalf = listOf(0f to 0f, 0.5f to 0f, 0.5f to 1f, 0f to 1f).map { mapOf("x" to it.first, "y" to it.second) }

        // Unlike rotatePageClockwise, where a missing count turns the page once, a missing count
        // here turns nothing: 120 by 80 stays, and its left half is 60 by 80.
        val cropped = call("cropAndRotatePage", mapOf("page" to plain(page), "polygon" to leftHalf))

        assertEquals(120 to 80, size(cropped, "originalImageFileUri"))
        assertEquals(60 to 80, size(cropped, "documentImageFileUri"))
    }

    @Test
    fun detectDocumentFindsNothingWithTheUnlicensedScannerAndKeepsTheWholeImage() {
        val pages = listOf(createPage(imageFile(90, 60)), createPage(imageFile(40, 70)))

        for (page in pages) {
            val detected = call("detectDocument", mapOf("page" to plain(page)))

            // The polygon still has four points and the document image keeps the original's size,
            // so a failed detection falls back to the whole image.
            assertEquals("ERROR_NOTHING_DETECTED", detected.getString("detectionStatus"))
            assertEquals(4, detected.getJSONArray("polygon").length())
            assertEquals(size(page, "originalImageFileUri"), size(detected, "documentImageFileUri"))
        }
    }

    @Test
    fun deletePageRemovesThePagesFiles() {
        val pages = listOf(createPage(imageFile(30, 30)), createPage(imageFile(40, 30)))

        // deletePage replies with an empty string; only the deleted page's original file is gone,
        // and the other page's file stays.
        assertEquals(DartSide.Reply.Success(""), dart.call("gallero_sdk", "deletePage", mapOf("page" to plain(pages[0]))))

        assertFalse(File(path(pages[0], "originalImageFileUri")).exists())
        assertTrue(File(path(pages[1], "originalImageFileUri")).exists())
    }

    @Test
    fun getDecryptedDataFromFileRepliesTheStoredFilesBytes() {
        val pages = listOf(createPage(imageFile(30, 20)), createPage(imageFile(20, 30)))

        for (page in pages) {
            val uri = page.getString("documentImageFileUri")
            val reply = dart.call("gallero_sdk", "getDecryptedDataFromFile", mapOf("fileUri" to uri)) as DartSide.Reply.Success

            // The reply value is a ByteArray, compared byte by byte with the stored file read from
            // disk.
            assertArrayEquals(File(Uri.parse(uri).path!!).readBytes(), reply.value as ByteArray)
        }
    }

    @Test
    fun aBadArgumentGetsThePluginsError() {
        // A page whose polygon is a string instead of a list of points.
        val notAPage = mapOf("page" to mapOf("polygon" to "all of it"))

        // The same bad page gives a different error for each method: rotatePageClockwise reports
        // the JSON parser's exception name, deletePage its own page error.
        assertEquals("JsonSyntaxException", (dart.call("gallero_sdk", "rotatePageClockwise", notAPage) as DartSide.Reply.Error).code)
        assertEquals(
            DartSide.Reply.Error("PageException", "error getting page params", null),
            dart.call("gallero_sdk", "deletePage", notAPage)
        )
        val missing = dart.call("gallero_sdk", "createPage", mapOf("originalImageFileUri" to "file:///no/such/image.png"))
        assertEquals(DartSide.Reply.Error("IOException", "Could not load bitmap by given image file URI: file:///no/such/image.png", null), missing)
        assertEquals(
            DartSide.Reply.Error("FileAccessException", "\"File not found", null),
            dart.call("gallero_sdk", "getDecryptedDataFromFile", mapOf("fileUri" to "file:///no/such/file"))
        )
    }

    @Test
    fun sizeLimitsScaleTheStoredImagesDownAndDetectionFindsNothingUnlicensed() {
        // With an original limit of 200, the 400 by 200 image becomes 200 by 100, and the document
        // limit of 100 halves that again to 100 by 50.
        val limited = createPage(imageFile(400, 200), documentLimit = 100, originalLimit = 200)
        // Detection is asked for but finds nothing, so this page gets the same sizes as the page
        // made without detection.
        val detected = createPage(imageFile(400, 200), documentLimit = 100, originalLimit = 200, detect = true)
        val small = createPage(imageFile(50, 40), documentLimit = 100, originalLimit = 200)
        val widthOnly = call(
            "createPage",
            mapOf("originalImageFileUri" to Uri.fromFile(imageFile(400, 200)).toString(), "shouldDetectDocument" to true, "documentImageSizeLimit" to mapOf("width" to 100))
        )

        for (page in listOf(limited, detected)) {
            assertEquals(200 to 100, size(page, "originalImageFileUri"))
            assertEquals(100 to 50, size(page, "documentImageFileUri"))
            // The page reply carries the document limit it was made with, which the later calls on
            // that page keep to.
            assertEquals(100, page.getJSONObject("documentImageSizeLimit").getInt("width"))
        }
        // Limits only ever shrink an image.
        assertEquals(50 to 40, size(small, "originalImageFileUri"))
        assertEquals(50 to 40, size(small, "documentImageFileUri"))
        assertEquals("ERROR_NOTHING_DETECTED", detected.getString("detectionStatus"))
        // A limit on one side alone bounds the document image too.
        assertEquals(100 to 50, size(widthOnly, "documentImageFileUri"))
        // detectDocument on that page also keeps to the width-only limit.
        assertEquals(100 to 50, size(call("detectDocument", mapOf("page" to plain(widthOnly))), "documentImageFileUri"))
        // A page made anew from its original keeps within the document limit it carries.
        val remade = call("applyImageFilter", mapOf("page" to plain(limited), "parametricFilters" to emptyList<Any>()))
        assertEquals(100 to 50, size(remade, "documentImageFileUri"))
    }

    @Test
    fun rotationCountsTurnByQuarterTurnsEitherWayAndDefaultToOne() {
        val pages = listOf(createPage(imageFile(80, 40, split = true)), createPage(imageFile(80, 40, split = true)))

        // A count of -1 turns the page a quarter turn counter-clockwise.
        val back = call("rotatePageClockwise", mapOf("page" to plain(pages[0]), "rotationsCount" to -1))
        val once = call("rotatePageClockwise", mapOf("page" to plain(pages[1])))

        assertEquals(40 to 80, size(back, "documentImageFileUri"))
        assertEquals(40 to 80, size(once, "documentImageFileUri"))
        // Turned back the left half is at the bottom, turned clockwise it is at the top.
        assertLeft(pixel(back, "documentImageFileUri", 20, 70))
        assertLeft(pixel(once, "documentImageFileUri", 20, 10))
    }

    /** A PNG of one colour, or with its left half [LEFT] and its right half [RIGHT] when [split]. */
    private fun imageFile(width: Int, height: Int, split: Boolean = false): File {
        // The nanoTime suffix keeps names apart when a test writes several images, since newFile
        // throws on a name that already exists.
        val file = temp.newFile("image${System.nanoTime()}.png")
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(RIGHT) }
        // The rectangle covers x from 0 to half the width over the full height.
        if (split) Canvas(bitmap).drawRect(0f, 0f, width / 2f, height.toFloat(), Paint().apply { color = LEFT })
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * Each limit given is used for both width and height; a limit left out is sent as a null
     * value.
     */
    private fun createPage(file: File, documentLimit: Int? = null, originalLimit: Int? = null, detect: Boolean = false): JSONObject = call(
        "createPage",
        mapOf(
            "originalImageFileUri" to Uri.fromFile(file).toString(),
            "shouldDetectDocument" to detect,
            "originalImageSizeLimit" to originalLimit?.let { mapOf("width" to it, "height" to it) },
            "documentImageSizeLimit" to documentLimit?.let { mapOf("width" to it, "height" to it) }
        )
    )

    /**
     * LEFT has red 200 and blue 30, RIGHT has red 20 and blue 220, so the thresholds tell them
     * apart with a margin either way.
     */
    private fun assertLeft(pixel: Int) = assertTrue(Color.red(pixel) > 150 && Color.blue(pixel) < 100)

    private fun pixel(page: JSONObject, key: String, x: Int, y: Int): Int = BitmapFactory.decodeFile(path(page, key)).getPixel(x, y)

    private fun call(method: String, arguments: Map<String, Any?>): JSONObject {
        val reply = dart.call("gallero_sdk", method, arguments)
        // Puts the reply in the failure message, so an error reply shows its code and text.
        assertTrue("$method: $reply", reply is DartSide.Reply.Success)
        return JSONObject((reply as DartSide.Reply.Success).value as String)
    }

    /**
     * Page images are given as file URIs, and the URI's path is the file on disk.
     */
    private fun path(page: JSONObject, key: String): String = Uri.parse(page.getString(key)).path!!

    private fun size(page: JSONObject, key: String): Pair<Int, Int> {
        // Bounds-only decoding fills outWidth and outHeight without loading any pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path(page, key), options)
        return options.outWidth to options.outHeight
    }

    private companion object {
        val LEFT = Color.rgb(200, 30, 30)
        val RIGHT = Color.rgb(20, 120, 220)
    }

    /** The page JSON as the maps and lists Dart sends. */
    private fun plain(json: Any?): Any? = when (json) {
        is JSONObject -> json.keys().asSequence().associateWith { plain(json.get(it)) }
        is JSONArray -> (0 until json.length()).map { plain(json.get(it)) }
        JSONObject.NULL -> null
        else -> json
    }
}
