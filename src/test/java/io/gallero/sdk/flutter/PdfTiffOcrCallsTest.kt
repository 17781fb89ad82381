package io.gallero.sdk.flutter

import app.host.DartSide
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk_wrapper.SBWrapper
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PdfTiffOcrCallsTest {
    // The wrapper's state outlives one test's Activity in the shared sandbox: each test starts as a fresh process.
    @Before
    fun freshProcess() {
        SBWrapper.initialized = false
    }

    @After
    fun forgetComponent() {
        GalleroSdkFacade.sdkComponent = null
        SBWrapper.initialized = false
    }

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

        for ((method, arguments) in wrapperCalls) {
            val early = dart.call("gallero_sdk", method, arguments) as DartSide.Reply.Error
            assertTrue(method, early.message!!.contains("not initialized"))
        }
        dart.call("gallero_sdk", "initializeSdk", mapOf("loggingEnabled" to false)) as DartSide.Reply.Success
        for ((method, arguments) in wrapperCalls) {
            val refused = dart.call("gallero_sdk", method, arguments) as DartSide.Reply.Error
            assertTrue(method, refused.message!!.contains("license is not valid"))
        }
    }
}
