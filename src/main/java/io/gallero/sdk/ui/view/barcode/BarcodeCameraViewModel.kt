/*
 * The camera view feeds each frame into barcodeScanned, snapped pictures into pageSnapped and
 * overlay taps into onSelectionOverlayBarcodeClicked, while the activity collects navEvents from
 * the RouterImpl delegate. The shared BarcodeScanningSession decides which path ends the screen:
 * its finish() returns true once, so a licence refusal, a first result and a timeout can race and
 * only the winner navigates. The settings are plain vars set before the camera opens, turned into
 * a scanner configuration in onCameraOpened. cameraOpened and stopNewFrames are the flows that
 * gate frame handling.
 */
package io.gallero.sdk.ui.view.barcode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeFormatAustraliaPostConfiguration
import io.gallero.sdk.barcode.BarcodeFormatCode11Configuration
import io.gallero.sdk.barcode.BarcodeFormatCode2Of5Configuration
import io.gallero.sdk.barcode.BarcodeFormatCommonConfiguration
import io.gallero.sdk.barcode.BarcodeFormatMsiPlesseyConfiguration
import io.gallero.sdk.barcode.BarcodeFormats
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The barcode camera's state; frames count only while the camera is open. A licence refusal ends the session as invalid licence. With
 * [autoStopOnSuccess] the first frame with barcodes ends it with that result; otherwise each such
 * frame's barcodes are handed on as picked by themselves, unless the selection overlay waits for the
 * user to pick. The scanning settings go to the scanner when the camera opens, which also starts the
 * initial scan delay and the auto-cancel timeout (seconds; 0 keeps the screen open).
 */
class BarcodeCameraViewModel(
    override val scanner: BarcodeScanner,
    private val saveBarcodeTakenPictureUseCase: SaveBarcodeTakenPictureUseCase,
    private val saveBarcodePreviewFrameUseCase: SaveBarcodePreviewFrameUseCase,
    private val scanningSession: BarcodeScanningSession,
    private val dispatchers: IDispatchersProvider,
) : ViewModel(), IBarcodeCameraView.ViewModel, Router by RouterImpl() {

    /**
     * Set from the permission flow by the activity and cleared by pause(); barcodeScanned drops
     * frames while it is false.
     */
    override val cameraOpened = MutableStateFlow(false)
    /**
     * Set true to stop frames: for good by finish(), and for a while during the initial scan
     * delay.
     */
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val autoSnapEnabled = MutableStateFlow(false)
    override val barcodeFilter = MutableStateFlow<IBarcodeFilter?>(null)

    var autoStopOnSuccess = true
    var automaticSelectionEnabled = false
    /**
     * Private, changed through setSelectionOverlayEnabled; read only in barcodeScanned to decide
     * whether barcodes are handed on without a tap.
     */
    private var selectionOverlayEnabled = false
    var isFlashEnabled: Boolean
        get() = flash.value
        set(value) {
            flash.value = value
        }

    var engineMode: BarcodeScannerEngineMode? = null
    var barcodeFormatsFilter: List<BarcodeFormat> = emptyList()
    var extractedDocumentFormats: List<BarcodeDocumentFormat> = emptyList()
    var minimumTextLength = 0
    var maximumTextLength = 0
    var minimum1DQuietZoneSize = 6
    var stripCheckDigits = false
    var gs1HandlingMode = Gs1Handling.PARSE
    var msiPlesseyChecksumAlgorithms: List<MsiPlesseyChecksumAlgorithm> = emptyList()
    var lowPowerMode = false
    var useIata2Of5Checksum = true
    var useCode11Checksum = true
    var australiaPostCustomerFormat = AustraliaPostCustomerFormat.ALPHA_NUMERIC
    /**
     * Milliseconds; frames are held back this long after the camera opens, only when above 0.
     */
    var initialScanDelayMs = 0L
    /**
     * Milliseconds between stopping frames and sending BarcodeScanned when autoStopOnSuccess ends
     * the screen.
     */
    var delayAfterScanMs = 0L
    /**
     * Seconds; onCameraOpened multiplies by 1000, so 30 gives a 30000 ms wait before
     * SnappingTimeOut.
     */
    var autoCancelTimeout = 0

    /** The last picture the camera took, stored in the barcode images folder. */
    var snappedImage: File? = null
        private set

    fun setSelectionOverlayEnabled(enabled: Boolean) {
        selectionOverlayEnabled = enabled
    }

    override fun barcodeScanned(result: FrameResult) {
        // Frames count only while the camera is open, that is while the camera permission is granted.
        if (scanningSession.isFinished || !cameraOpened.value) return
        when (result) {
            is FrameResult.Payload -> if (scanningSession.finish()) finish(CommonNavigationEvent.InvalidLicense, 0)
            is FrameResult.FramePayload -> {
                // A frame payload that is not a BarcodeScannerResult is dropped.
                val scanned = result.value as? BarcodeScannerResult ?: return
                // A frame with no barcodes neither ends nor hands on anything, so scanning goes
                // on.
                if (scanned.barcodes.isEmpty()) return
                if (autoStopOnSuccess) {
                    // Only the call that wins finish() navigates, so no result follows a refusal
                    // or timeout already taken.
                    if (scanningSession.finish()) finish(BarcodeNavigationEvents.BarcodeScanned(scanned), delayAfterScanMs)
                } else if (!selectionOverlayEnabled || automaticSelectionEnabled) {
                    // Sent with automaticSelection true; the session is not finished here, so each
                    // later frame with barcodes sends another BarcodesSelected.
                    viewModelScope.launch { navigate(BarcodeNavigationEvents.BarcodesSelected(scanned.barcodes, true)) }
                }
            }
        }
    }

    /**
     * Frames stop at once; the event follows after delayMs, right away for 0. Callers have already
     * won scanningSession.finish().
     */
    private fun finish(event: Event, delayMs: Long) {
        stopNewFrames.value = true
        viewModelScope.launch {
            delay(delayMs)
            navigate(event)
        }
    }

    override fun pageSnapped(image: ByteArray, imageOrientation: Int) {
        viewModelScope.launch {
            // The picture is saved on the background dispatcher, and snappedImage is set once
            // saving returns.
            snappedImage = withContext(dispatchers.background) { saveBarcodeTakenPictureUseCase(image, imageOrientation) }
        }
    }

    override fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {
        // Taps after the session ended are ignored; a tap itself does not end the session.
        if (scanningSession.isFinished) return
        viewModelScope.launch { navigate(BarcodeNavigationEvents.BarcodesSelected(listOf(barcodeItem), false)) }
    }

    override fun onCameraOpened() {
        // Built from the vars at this moment, so they must be set before the camera opens; later
        // changes wait until it opens again.
        scanner.setConfiguration(scanningConfiguration())
        // Skipped once the session ended, and rechecked after the delay, so the delay never
        // reopens frames that finish() stopped.
        if (initialScanDelayMs > 0 && !scanningSession.isFinished) {
            stopNewFrames.value = true
            viewModelScope.launch {
                delay(initialScanDelayMs)
                if (!scanningSession.isFinished) stopNewFrames.value = false
            }
        }
        // Each call starts its own timer; a timer that fires after another path ended the session
        // loses finish() and does nothing.
        if (autoCancelTimeout > 0) {
            viewModelScope.launch {
                delay(autoCancelTimeout * 1000L)
                if (scanningSession.finish()) finish(BarcodeNavigationEvents.SnappingTimeOut, 0)
            }
        }
    }

    /** The scanner's configuration with this screen's formats, document formats and checks. */
    private fun scanningConfiguration() = scanner.copyCurrentConfiguration().also { configuration ->
        val formats = barcodeFormatsFilter.ifEmpty { BarcodeFormats.common }
        // Low power mode overrides any chosen engine; with lowPowerMode false and engineMode null
        // the scanner's current engine stays.
        configuration.engineMode = if (lowPowerMode) BarcodeScannerEngineMode.NEXT_GEN_LOW_POWER else engineMode ?: configuration.engineMode
        configuration.extractedDocumentFormats = extractedDocumentFormats
        // listOfNotNull drops each format configuration whose takeIf failed, so only formats in
        // the list get one; an empty barcodeFormatsFilter falls back to BarcodeFormats.common.
        configuration.barcodeFormatConfigurations = listOfNotNull(
            BarcodeFormatCommonConfiguration(
                minimum1DBarcodesQuietZone = minimum1DQuietZoneSize, stripCheckDigits = stripCheckDigits,
                minimumTextLength = minimumTextLength, maximumTextLength = maximumTextLength,
                gs1Handling = gs1HandlingMode, formats = formats,
            ),
            msiPlesseyChecksumAlgorithms.takeIf { it.isNotEmpty() && BarcodeFormat.MSI_PLESSEY in formats }?.let {
                // Built only when at least one checksum algorithm is given and MSI_PLESSEY is
                // among the formats.
                BarcodeFormatMsiPlesseyConfiguration(stripCheckDigits = stripCheckDigits, checksumAlgorithms = it)
            },
            BarcodeFormatCode11Configuration(requireChecksum = useCode11Checksum).takeIf { BarcodeFormat.CODE_11 in formats },
            BarcodeFormatCode2Of5Configuration(
                allowIATA = true, allowCode25 = BarcodeFormat.CODE_25 in formats,
                allowIndustrial = BarcodeFormat.INDUSTRIAL_2_OF_5 in formats, allowID = useIata2Of5Checksum,
            ).takeIf { BarcodeFormat.IATA_2_OF_5 in formats },
            BarcodeFormatAustraliaPostConfiguration(customerFormat = australiaPostCustomerFormat).takeIf { BarcodeFormat.AUSTRALIA_POST in formats },
        )
    }

    override fun onCancelClicked() {
        // Cancel neither checks nor ends the scanning session.
        viewModelScope.launch { navigate(CommonNavigationEvent.Cancel) }
    }

    override fun onFlashClicked() {
        // isFlashEnabled reads and writes this same flow.
        flash.value = !flash.value
    }

    fun pause() {
        // Called from the activity's onStop; frames are dropped until the permission flow sets
        // cameraOpened again on the next start.
        cameraOpened.value = false
    }
}
