package io.gallero.sdk.ui.view.barcode.configuration.json

import android.os.Parcelable
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.configuration.json.JsonZoomRange
import kotlinx.parcelize.Parcelize

/**
 * The barcode screen's settings as its JSON holds them; a null field is not set. Delays are in
 * seconds, colours "#AARRGGBB" strings.
 */
@Parcelize
class BarcodeScannerJsonConfiguration(
    var acceptedDocumentFormats: List<JsonBarcodeDocumentFormat>? = null,
    var autoCancelTimeout: Int? = null,
    var barcodeFormats: List<JsonBarcodeFormat>? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraOverlayColor: String? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var cameraZoomRange: JsonZoomRange? = null,
    var cancelButtonTitle: String? = null,
    var confirmationDialogConfiguration: JsonBarcodeConfirmationDialogConfiguration? = null,
    var delayAfterScan: Double? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var engineMode: BarcodeScannerEngineMode? = null,
    var finderAspectRatio: JsonAspectRatio? = null,
    var finderLineColor: String? = null,
    var finderLineWidth: Double? = null,
    var finderTextHint: String? = null,
    var finderTextHintColor: String? = null,
    var flashButtonInactiveColor: String? = null,
    var flashEnabled: Boolean? = null,
    var gs1HandlingMode: Gs1Handling? = null,
    var initialScanningDelay: Double? = null,
    var lowPowerMode: Boolean? = null,
    var maximumTextLength: Int? = null,
    var minFocusDistanceLock: Boolean? = null,
    var minimum1DBarcodesQuietZone: Int? = null,
    var minimumTextLength: Int? = null,
    var msiPlesseyChecksumAlgorithm: MsiPlesseyChecksumAlgorithm? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var overlayConfiguration: JsonSelectionOverlayConfiguration? = null,
    var stripCheckDigits: Boolean? = null,
    var successBeepEnabled: Boolean? = null,
    var topBarBackgroundColor: String? = null,
    var topBarButtonsColor: String? = null,
    var touchToFocusEnabled: Boolean? = null,
    var useButtonsAllCaps: Boolean? = null,
    var viewFinderEnabled: Boolean? = null,
) : Parcelable
