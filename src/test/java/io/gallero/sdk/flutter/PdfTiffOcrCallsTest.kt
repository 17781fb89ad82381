/*
 * Drives the "gallero_sdk" method channel through DartSide, as Dart would, to check the PDF, TIFF,
 * OCR and extraction calls under a licence the engine refuses. Most tests call initializeSdk first
 * through initialised(). They then build pages with "createPage" from PNG files in a temporary
 * folder, decode each page's JSON reply into plain maps and lists, and send those maps back in
 * "pages". SBWrapper.initialized and GalleroSdkFacade.sdkComponent are process-wide, so they are
 * reset around every test and test order does not matter. Gated calls end in errors, while TIFF
 * writing still produces a readable file.
 */
package io.gallero.sdk.flutter

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import app.host.DartSide
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk_wrapper.SBWrapper
import java.io.File
import javax.imageio.ImageIO
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PdfTiffOcrCallsTest {
    @get:Rule
    val folder = TemporaryFolder()

    // The wrapper's state outlives one test's Activity in the shared sandbox: each test starts as a fresh process.
    @Before
    fun freshProcess() {
        SBWrapper.initialized = false
    }

    @After
    fun forgetComponent() {
        // Drops the component this test's initializeSdk built, so the next test's initialisation
        // builds its own.
        GalleroSdkFacade.sdkComponent = null
        SBWrapper.initialized = false
    }

    /**
     * Each pair is a method name and its arguments, where null sends no arguments. The document ID
     * and file URIs point at nothing, so a passing test shows each gate stops the call before its
     * arguments are used.
     */
    private val wrapperCalls = listOf(
        "pdfCreate" to mapOf("imageFileUris" to listOf("file:///a.jpg", "file:///b.jpg")),
        "pdfCreateFromDocument" to mapOf("documentID" to "missing"),
        "tiffCreateFromDocument" to mapOf("documentID" to "missing"),
        "write" to mapOf("imageFileUris" to listOf("file:///a.jpg", "file:///b.jpg")),
        "getConfigs" to null,
        "perform" to mapOf("imageFileUris" to listOf("file:///a.jpg")),
        "extractImages" to mapOf("pdfFilePath" to "file:///a.pdf"),
        "extractLegacyPages" to mapOf("pdfFilePath" to "file:///a.pdf")
    )

    @Test
    fun theWrappersPdfTiffOcrAndExtractionCallsEndAtItsInitialisationAndLicenceGates() {
        val dart = DartSide.start()

        // Before initializeSdk every call must answer Error. The cast makes a Success reply fail
        // the test, and the method name is the assertion message, so a failure names the call.
        for ((method, arguments) in wrapperCalls) {
            val early = dart.call("gallero_sdk", method, arguments) as DartSide.Reply.Error
            assertTrue(method, early.message!!.contains("not initialized"))
        }
        // The cast also checks that initialisation itself succeeds, even though the licence is
        // refused later.
        dart.call("gallero_sdk", "initializeSdk", mapOf("loggingEnabled" to false)) as DartSide.Reply.Success
        for ((method, arguments) in wrapperCalls) {
            // The same calls, once the SDK is initialised, must now stop at the licence check.
            val refused = dart.call("gallero_sdk", method, arguments) as DartSide.Reply.Error
            assertTrue(method, refused.message!!.contains("license is not valid"))
        }
    }

    /** Pages as Dart holds them: each made by "createPage" from an image file of its own. */
    private fun createPages(dart: DartSide, count: Int): List<Map<String, Any?>> = (1..count).map { n ->
        val file = folder.newFile("page$n.png")
        // The red channel grows with n (40, 80, 120 for pages 1 to 3), so each page image differs.
        // The 60 px width is checked later in the TIFF.
        val bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40 * n, 120, 200)) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // shouldDetectDocument false makes the page straight from the image with no detection. A
        // Success reply carries the page as a JSON string.
        val page = dart.call("gallero_sdk", "createPage", mapOf("originalImageFileUri" to Uri.fromFile(file).toString(), "shouldDetectDocument" to false))
        toMap(JSONObject((page as DartSide.Reply.Success).value as String))
    }

    /**
     * Recurses through toValue, so nested objects and arrays become maps and lists at every depth.
     */
    private fun toMap(json: JSONObject): Map<String, Any?> = json.keys().asSequence().associateWith { toValue(json.get(it)) }

    private fun toValue(value: Any?): Any? = when (value) {
        is JSONObject -> toMap(value)
        is JSONArray -> (0 until value.length()).map { toValue(value.get(it)) }
        // JSON null turns into a Kotlin null rather than the JSONObject.NULL marker.
        JSONObject.NULL -> null
        else -> value
    }

    /**
     * For tests that need to be past the initialisation gate. The cast fails the test if
     * initializeSdk does not succeed.
     */
    private fun initialised(): DartSide = DartSide.start().apply {
        call("gallero_sdk", "initializeSdk", mapOf("loggingEnabled" to false)) as DartSide.Reply.Success
    }

    @Test
    fun createTiffWritesOneTiffPageForEachPage() {
        val dart = initialised()
        val pages = createPages(dart, 3)

        val reply = dart.call("gallero_sdk", "createTiff", mapOf("pages" to pages, "options" to mapOf("compression" to "LZW"))) as DartSide.Reply.Success

        // Uses the JDK's ImageIO TIFF reader; next() throws if the JVM has no TIFF reader.
        val reader = ImageIO.getImageReadersByFormatName("tiff").next()
        // The reply is a file URI, and only its path is opened.
        ImageIO.createImageInputStream(File(Uri.parse(reply.value as String).path!!)).use { input ->
            reader.input = input
            // getNumImages(true) counts every image, so 3 pages give 3 TIFF images. The third
            // image (index 2) keeps the 60 px width of its source.
            assertEquals(3, reader.getNumImages(true))
            assertEquals(60, reader.getWidth(2))
        }
    }

    @Test
    fun createPdfEndsAtThePdfCreationLicenceCheckAndWithOcrAtTheOcrCheck() {
        val dart = initialised()
        val pages = createPages(dart, 2)

        // Without OCR the whole reply is compared: code "Error", the message, and null details.
        val plain = dart.call("gallero_sdk", "createPdf", mapOf("pages" to pages, "pdfConfiguration" to mapOf("pageSize" to "A4")))
        assertEquals(DartSide.Reply.Error("Error", "PDF file is not generated", null), plain)
        val ocr = mapOf("engineMode" to "GALLERO_OCR", "languages" to emptyList<String>())
        // Adding ocrConfiguration moves the failure to the OCR licence check, even with an empty
        // pdfConfiguration.
        val withOcr = dart.call("gallero_sdk", "createPdf", mapOf("pages" to pages, "pdfConfiguration" to emptyMap<String, Any>(), "ocrConfiguration" to ocr)) as DartSide.Reply.Error
        assertEquals("IllegalStateException", withOcr.code)
        assertTrue(withOcr.message!!.startsWith("OCR feature is not available. Please check your license."))
    }

    @Test
    fun performOcrEndsAtTheEnginesOcrLicenceCheckWithAnEmptyResult() {
        val dart = initialised()
        val pages = createPages(dart, 2)

        // Unlike createPdf with OCR, this succeeds, but with no recognised content.
        val reply = dart.call("gallero_sdk", "performOcr", mapOf("pages" to pages, "options" to mapOf("languages" to listOf("en"), "engineMode" to "GALLERO_OCR"))) as DartSide.Reply.Success

        val result = JSONObject(reply.value as String)
        assertEquals("", result.getString("plainText"))
        assertEquals(0, result.getJSONArray("pages").length())
    }

    @Test
    fun performOcrReadsLanguagesByTheTagsGetOcrConfigNamesAndTesseractRefusesOneWithNoDataOnTheDevice() {
        val dart = initialised()
        val pages = createPages(dart, 2)

        // "de" is asked for under TESSERACT, and no language data is installed in the test
        // environment.
        val options = mapOf("languages" to listOf("de"), "engineMode" to "TESSERACT")
        val refused = dart.call("gallero_sdk", "performOcr", mapOf("pages" to pages, "options" to options)) as DartSide.Reply.Error

        assertEquals("LanguageNotFoundException", refused.code)
        // The message starts with the upper-case bracketed tag "[DEU] " for the requested "de".
        assertTrue(refused.message, refused.message!!.startsWith("[DEU] "))
    }

    @Test
    fun getOcrConfigNamesTheOcrDataFolderAndItsLanguages() {
        val dart = initialised()

        // Called with no arguments.
        val reply = dart.call("gallero_sdk", "getOcrConfig") as DartSide.Reply.Success

        val config = JSONObject(reply.value as String)
        assertTrue(config.getString("languageDataPath"), config.getString("languageDataPath").isNotEmpty())
        // No language data has been installed, so the list is empty while the path is still named.
        assertEquals(0, config.getJSONArray("installedLanguages").length())
    }
}
