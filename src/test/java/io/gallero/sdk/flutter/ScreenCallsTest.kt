/*
 * Starts the host through ComposeScreenHost and calls every screen start and close method on the
 * SDK channel. Each call must fail with one identical licence refusal, and no screen may be
 * recorded in dart.shown. The barcode mapper reply from Dart is then checked on its own.
 * ComposeScreenHost.restore() undoes the host's setup after the test.
 */
package io.gallero.sdk.flutter

import app.host.ComposeScreenHost
import app.host.DartSide
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The wrapper's screen starts and closes on the SDK channel, called from MainActivity as Dart calls them. */
@RunWith(RobolectricTestRunner::class)
class ScreenCallsTest {
    @After
    fun restore() = ComposeScreenHost.restore()

    @Test
    fun eachStartAndCloseMeetsTheWrappersLicenceCheckAndShowsNoScreen() {
        val dart = ComposeScreenHost.start()
        val calls = listOf(
            "startLegacyDocumentScanner", "closeLegacyDocumentScanner", "startLegacyFinderDocumentScanner",
            "closeLegacyFinderDocumentScanner", "rtuUiStartDocumentScanner", "closeDocumentScanner",
            "startLegacyCroppingScreen", "closeLegacyCroppingScreen", "rtuUiStartCroppingScreen", "startMrzScanner",
            "startEhicScanner", "closeEhicScanner", "startTextPatternScanner", "startDocumentDataExtractor",
            "startMedicalCertRecognizer", "closeMedicalCertRecognizer", "startLegacyCheckRecognizer",
            "closeLegacyCheckRecognizer", "startFennoNex", "startCreditCardScanner", "startTorlaRix",
            "startLegacyTorlaRix", "closeLegacyTorlaRix", "startBarcodeScanner",
        )
        // One argument map serves every call, starts and closes alike: an empty page and an empty
        // configuration.
        val arguments = mapOf("page" to mapOf<String, Any>(), "configuration" to mapOf<String, Any>())

        // The cast fails the test if any call succeeds. Keying the messages by method makes a
        // mismatch name the call.
        val messages = calls.associateWith { (dart.call("gallero_sdk", it, arguments) as DartSide.Reply.Error).message }

        val refused = "Gallero DS license is not valid. The license key could not be verified: this engine stand-in accepts no key."
        assertEquals(calls.associateWith { refused }, messages)
        // No screen was shown for any of the 24 calls.
        assertEquals(0, dart.shown.size)
        // The barcode screen's answer from Dart for an item it asked to map is taken even with no screen waiting for it.
        val mapped = mapOf("barcodeItemUUID" to "none", "barcodeMappedDataAsJSON" to mapOf("title" to "T"))
        assertEquals(DartSide.Reply.Success(null), dart.call("gallero_sdk", "onBarcodeItemMapper", mapped))
    }
}
