/*
 * Checks that the recogniser calls on the "gallero_sdk" channel run their checks in a fixed order:
 * argument checks, then the initialisation gate, then the licence gate. assertGated runs the gate
 * sequence for one method. The snapshot, verification and argument tests walk the same steps by
 * hand. SBWrapper.initialized is reset both before and after each test, and the component is
 * dropped after.
 */
package io.gallero.sdk.flutter

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import app.host.DartSide
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk_wrapper.SBWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecognizerCallsTest {
    @get:Rule
    val folder = TemporaryFolder()

    // The wrapper's state is a Kotlin object, which outlives one test's Activity in the shared sandbox: each test
    // starts as a fresh app process would.
    @Before
    fun freshProcess() {
        SBWrapper.initialized = false
    }

    @After
    fun forgetComponent() {
        // The reset after the test as well means a test class that runs next without its own
        // @Before reset still finds the wrapper uninitialised.
        GalleroSdkFacade.sdkComponent = null
        SBWrapper.initialized = false
    }

    /**
     * TemporaryFolder.newFile throws if "card.png" already exists, so this is called at most once
     * per test.
     */
    private fun imageFile(): String {
        val file = folder.newFile("card.png")
        // A plain 64 x 40 white image: the calls are stopped before its content matters.
        val bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file).toString()
    }

    /**
     * An empty but present configuration, so the argument checks pass and the call reaches the
     * gates.
     */
    private fun onImage(uri: String) = mapOf("imageFileUri" to uri, "configuration" to emptyMap<String, Any>())

    /**
     * Before initialisation the wrapper refuses the call; after it the licence the engine refuses stops it, for an
     * image file and a missing one alike, since the licence gate comes before the file is read.
     */
    private fun assertGated(method: String) {
        // Each gated method gets a fresh host, starting uninitialised.
        val dart = DartSide.start()
        val image = imageFile()

        val early = dart.call(CHANNEL, method, onImage(image)) as DartSide.Reply.Error
        assertTrue(early.message, early.message!!.contains("is not initialized"))

        dart.call(CHANNEL, "initializeSdk", mapOf("loggingEnabled" to false)) as DartSide.Reply.Success
        val refused = dart.call(CHANNEL, method, onImage(image)) as DartSide.Reply.Error
        // The licence refusal carries an empty error code, unlike the other errors here.
        assertEquals("", refused.code)
        assertTrue(refused.message, refused.message!!.startsWith("Gallero DS license is not valid."))
        // A directory's toURI ends with "/", so appending "missing.png" names a file inside the
        // folder that was never created. The identical reply shows the licence check runs before
        // the file is read.
        assertEquals(refused, dart.call(CHANNEL, method, onImage(folder.root.toURI().toString() + "missing.png")))
    }

    @Test
    fun healthInsuranceCardRecognitionPassesTheInitialisationAndLicenceGates() =
        assertGated("recognizeHealthInsuranceCardOnImage")

    @Test
    fun medicalCertificateRecognitionPassesTheInitialisationAndLicenceGates() =
        assertGated("recognizeMedicalCertificateOnImage")

    @Test
    fun documentDataExtractionPassesTheInitialisationAndLicenceGates() =
        assertGated("extractDocumentDataFromImage")

    @Test
    fun checkRecognitionPassesTheInitialisationAndLicenceGates() = assertGated("recognizeCheckOnImage")

    @Test
    fun creditCardRecognitionPassesTheInitialisationAndLicenceGates() = assertGated("recognizeCreditCardOnImage")

    @Test
    fun barcodeDetectionOnAnImagePassesTheInitialisationAndLicenceGates() = assertGated("detectBarcodesOnImages")

    @Test
    fun barcodeDetectionReportsAMissingArgumentUnderOneErrorCode() {
        // No initializeSdk here: the missing configuration is reported before the initialisation
        // gate, as IllegalStateException, unlike the recognisers' JSONException below.
        val dart = DartSide.start()

        assertEquals(
            DartSide.Reply.Error("IllegalStateException", "No value for configuration", null),
            dart.call(CHANNEL, "detectBarcodesOnImages", mapOf("imageFileUri" to "file:///a.png"))
        )
    }

    @Test
    fun anImageSnapshotPassesTheInitialisationAndLicenceGates() {
        val dart = DartSide.start()

        // makeSnapshot takes no arguments.
        val early = dart.call(CHANNEL, "makeSnapshot") as DartSide.Reply.Error
        assertTrue(early.message, early.message!!.contains("is not initialized"))

        dart.call(CHANNEL, "initializeSdk", mapOf("loggingEnabled" to false)) as DartSide.Reply.Success
        val refused = dart.call(CHANNEL, "makeSnapshot") as DartSide.Reply.Error
        assertTrue(refused.message, refused.message!!.startsWith("Gallero DS license is not valid."))
    }

    @Test
    fun documentVerificationPassesTheInitialisationAndLicenceGates() {
        val dart = DartSide.start()
        // An empty part list, which is only looked at behind the gates.
        val parts = mapOf("documentParts" to emptyList<Any>(), "configuration" to emptyMap<String, Any>())

        val early = dart.call(CHANNEL, "verifyDocument", parts) as DartSide.Reply.Error
        assertTrue(early.message, early.message!!.contains("is not initialized"))

        dart.call(CHANNEL, "initializeSdk", mapOf("loggingEnabled" to false)) as DartSide.Reply.Success
        // The empty part list is only looked at behind the licence gate.
        val refused = dart.call(CHANNEL, "verifyDocument", parts) as DartSide.Reply.Error
        assertTrue(refused.message, refused.message!!.startsWith("Gallero DS license is not valid."))
    }

    @Test
    fun theImageRecognisersCheckTheirArgumentsBeforeAnyGate() {
        // The SDK is never initialised, so these errors come from the argument checks alone.
        val dart = DartSide.start()

        for (method in RECOGNISERS) {
            // An empty imageFileUri is refused as a parameter error before any gate.
            assertEquals(
                DartSide.Reply.Error("SdkParamException", "imageFileUri is null or empty", null),
                dart.call(CHANNEL, method, onImage(""))
            )
            // With a URI but no configuration, only the error code is checked, not its message.
            val noConfiguration = dart.call(CHANNEL, method, mapOf("imageFileUri" to "file:///a.png")) as DartSide.Reply.Error
            assertEquals("JSONException", noConfiguration.code)
        }
    }

    companion object {
        private const val CHANNEL = "gallero_sdk"
        /**
         * The MRZ call is checked here only for its arguments. detectBarcodesOnImages is left out
         * because it reports a missing configuration under a different code.
         */
        private val RECOGNISERS = listOf(
            "recognizeMrzOnImage", "recognizeHealthInsuranceCardOnImage", "recognizeMedicalCertificateOnImage",
            "extractDocumentDataFromImage", "recognizeCheckOnImage", "recognizeCreditCardOnImage",
        )
    }
}
