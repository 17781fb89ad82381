package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import android.os.Parcelable
import io.gallero.sdk.barcode.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.configuration.json.JsonZoomRange
import io.gallero.sdk.ui.view.barcode.configuration.json.JsonSelectionOverlayConfiguration
import kotlinx.parcelize.Parcelize

/**
 * The batch barcode screen's settings as its JSON holds them; a null field is not set. Delays are
 * in seconds, colours "#AARRGGBB" strings.
 */
@Parcelize
class BatchBarcodeScannerJsonConfiguration(
    var acceptedDocumentFormats: List<JsonBarcodeDocumentFormat>? = null,
    var autoCancelTimeout: Int? = null,
    var australiaPostCustomerFormat: AustraliaPostCustomerFormat? = null,
    var barcodeFormats: List<JsonBarcodeFormat>? = null,
    var barcodesCountText: String? = null,
    var barcodesCountTextColor: String? = null,
    var barcodesExtensionFilter: JsonBarcodesExtensionFilter? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraOverlayColor: String? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var cameraZoomFactor: Double? = null,
    var cameraZoomRange: JsonZoomRange? = null,
    var cancelButtonTitle: String? = null,
    var clearButtonTitle: String? = null,
    var detailsActionColor: String? = null,
    var detailsBackgroundColor: String? = null,
    var detailsPrimaryColor: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var engineMode: BarcodeScannerEngineMode? = null,
    var fetchingStateText: String? = null,
    var finderAspectRatio: JsonAspectRatio? = null,
    var finderLineColor: String? = null,
    var finderLineWidth: Double? = null,
    var finderTextHint: String? = null,
    var finderTextHintColor: String? = null,
    var flashEnabled: Boolean? = null,
    var gs1HandlingMode: Gs1Handling? = null,
    var initialScanningDelay: Double? = null,
    var lowPowerMode: Boolean? = null,
    var maximumTextLength: Int? = null,
    var minFocusDistanceLock: Boolean? = null,
    var minimum1DBarcodesQuietZone: Int? = null,
    var minimumTextLength: Int? = null,
    var msiPlesseyChecksumAlgorithm: MsiPlesseyChecksumAlgorithm? = null,
    var noBarcodesTitle: String? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var overlayConfiguration: JsonSelectionOverlayConfiguration? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var stripCheckDigits: Boolean? = null,
    var submitButtonTitle: String? = null,
    var successBeepEnabled: Boolean? = null,
    var topBarBackgroundColor: String? = null,
    var topBarButtonsColor: String? = null,
    var topBarButtonsInactiveColor: String? = null,
    var touchToFocusEnabled: Boolean? = null,
    var useButtonsAllCaps: Boolean? = null,
    var useCode11Checksum: Boolean? = null,
    var useIATA2OF5Checksum: Boolean? = null,
    var viewFinderEnabled: Boolean? = null,
) : Parcelable

/** The parameters this configuration sets, in the order of [BatchBarcodeScannerParameter]. */
fun BatchBarcodeScannerJsonConfiguration.getIterator() = listOfNotNull(
    acceptedDocumentFormats?.run { BatchBarcodeScannerParameter.AcceptedDocumentFormats },
    autoCancelTimeout?.run { BatchBarcodeScannerParameter.AutoCancelTimeout },
    australiaPostCustomerFormat?.run { BatchBarcodeScannerParameter.AustraliaPostCustomerFormat },
    barcodeFormats?.run { BatchBarcodeScannerParameter.BarcodeFormats },
    barcodesCountText?.run { BatchBarcodeScannerParameter.BarcodesCountText },
    barcodesCountTextColor?.run { BatchBarcodeScannerParameter.BarcodesCountTextColor },
    barcodesExtensionFilter?.run { BatchBarcodeScannerParameter.BarcodesExtensionFilter },
    cameraModule?.run { BatchBarcodeScannerParameter.CameraModule },
    cameraOverlayColor?.run { BatchBarcodeScannerParameter.CameraOverlayColor },
    cameraPreviewMode?.run { BatchBarcodeScannerParameter.CameraPreviewMode },
    cameraZoomFactor?.run { BatchBarcodeScannerParameter.CameraZoomFactor },
    cameraZoomRange?.run { BatchBarcodeScannerParameter.CameraZoomRange },
    cancelButtonTitle?.run { BatchBarcodeScannerParameter.CancelButtonTitle },
    clearButtonTitle?.run { BatchBarcodeScannerParameter.ClearButtonTitle },
    detailsActionColor?.run { BatchBarcodeScannerParameter.DetailsActionColor },
    detailsBackgroundColor?.run { BatchBarcodeScannerParameter.DetailsBackgroundColor },
    detailsPrimaryColor?.run { BatchBarcodeScannerParameter.DetailsPrimaryColor },
    enableCameraButtonTitle?.run { BatchBarcodeScannerParameter.EnableCameraButtonTitle },
    enableCameraExplanationText?.run { BatchBarcodeScannerParameter.EnableCameraExplanationText },
    engineMode?.run { BatchBarcodeScannerParameter.EngineMode },
    fetchingStateText?.run { BatchBarcodeScannerParameter.FetchingStateText },
    finderAspectRatio?.run { BatchBarcodeScannerParameter.FinderAspectRatio },
    finderLineColor?.run { BatchBarcodeScannerParameter.FinderLineColor },
    finderLineWidth?.run { BatchBarcodeScannerParameter.FinderLineWidth },
    finderTextHint?.run { BatchBarcodeScannerParameter.FinderTextHint },
    finderTextHintColor?.run { BatchBarcodeScannerParameter.FinderTextHintColor },
    flashEnabled?.run { BatchBarcodeScannerParameter.FlashEnabled },
    gs1HandlingMode?.run { BatchBarcodeScannerParameter.Gs1HandlingMode },
    initialScanningDelay?.run { BatchBarcodeScannerParameter.InitialScanningDelay },
    lowPowerMode?.run { BatchBarcodeScannerParameter.LowPowerMode },
    maximumTextLength?.run { BatchBarcodeScannerParameter.MaximumTextLength },
    minFocusDistanceLock?.run { BatchBarcodeScannerParameter.MinFocusDistanceLock },
    minimum1DBarcodesQuietZone?.run { BatchBarcodeScannerParameter.Minimum1DBarcodesQuietZone },
    minimumTextLength?.run { BatchBarcodeScannerParameter.MinimumTextLength },
    msiPlesseyChecksumAlgorithm?.run { BatchBarcodeScannerParameter.MsiPlesseyChecksumAlgorithm },
    noBarcodesTitle?.run { BatchBarcodeScannerParameter.NoBarcodesTitle },
    orientationLockMode?.run { BatchBarcodeScannerParameter.OrientationLockMode },
    overlayConfiguration?.run { BatchBarcodeScannerParameter.OverlayConfiguration },
    replaceCancelButtonWithIcon?.run { BatchBarcodeScannerParameter.ReplaceCancelButtonWithIcon },
    stripCheckDigits?.run { BatchBarcodeScannerParameter.StripCheckDigits },
    submitButtonTitle?.run { BatchBarcodeScannerParameter.SubmitButtonTitle },
    successBeepEnabled?.run { BatchBarcodeScannerParameter.SuccessBeepEnabled },
    topBarBackgroundColor?.run { BatchBarcodeScannerParameter.TopBarBackgroundColor },
    topBarButtonsColor?.run { BatchBarcodeScannerParameter.TopBarButtonsColor },
    topBarButtonsInactiveColor?.run { BatchBarcodeScannerParameter.TopBarButtonsInactiveColor },
    touchToFocusEnabled?.run { BatchBarcodeScannerParameter.TouchToFocusEnabled },
    useButtonsAllCaps?.run { BatchBarcodeScannerParameter.UseButtonsAllCaps },
    useCode11Checksum?.run { BatchBarcodeScannerParameter.UseCode11Checksum },
    useIATA2OF5Checksum?.run { BatchBarcodeScannerParameter.UseIATA2OF5Checksum },
    viewFinderEnabled?.run { BatchBarcodeScannerParameter.ViewFinderEnabled },
)
