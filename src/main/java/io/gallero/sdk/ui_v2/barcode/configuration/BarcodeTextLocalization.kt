/*
 * Holds every user-facing text of the barcode screen as one String field per key, each with an
 * English default. The map constructor takes any subset of the twenty-nine keys, keeps the default
 * for the rest and casts each present value to String. toJson writes all twenty-nine fields back
 * under the same names. clone copies them field by field, which gives an independent object
 * because strings are immutable. Other configuration objects point at these fields by text. For
 * example, BarcodeItemErrorState's default title '?barcodeInfoMappingErrorStateTitle' shows
 * 'Connection error!' unless a map replaces that key here.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The screen's texts by key: a text "?key" in the configuration shows the value of that field.
 */
@Parcelize
data class BarcodeTextLocalization(
    var topBarCancelButton: String = "Cancel",
    var barcodeTopBarTitle: String = "Scan barcode",
    var barcodeUserGuidance: String = "Move the finder over a barcode",
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",
    var barcodeInfoMappingLoadingMessage: String = "Loading details...",
    var barcodeInfoMappingErrorStateTitle: String = "Connection error!",
    var barcodeInfoMappingErrorStateSubtitle: String = "There was an issue loading the barcode details.",
    var barcodeInfoMappingErrorStateRetryButton: String = "Retry",
    var barcodeInfoMappingErrorStateCancelButton: String = "Cancel",
    var singleModeConfirmationSheetSubmitButton: String = "Submit",
    var singleModeConfirmationSheetCancelButton: String = "Close",
    var sheetListButton: String = "List",
    var sheetTitle: String = "%d items",
    var sheetClearAllButton: String = "Clear all",
    var sheetSubmitButton: String = "Submit",
    var sheetStartScanningButton: String = "Start scanning",
    var sheetPlaceholderTitle: String = "No barcodes here!",
    var sheetPlaceholderSubtitle: String = "The barcode list is currently empty. Close this sheet and scan your items to add them.",
    var manualCountEditDialogTitle: String = "Update count",
    var manualCountEditDialogInfo: String = "Adjust the number of items you scanned.",
    var manualCountEditDialogUpdateButton: String = "Update",
    var manualCountEditDialogCancelButton: String = "Cancel",
    var findAndPickPartialAlertTitle: String = "Incomplete scan!",
    var findAndPickPartialAlertSubtitle: String = "Some codes have not been picked yet. Submit anyway?",
    var findAndPickCompleteAlertTitle: String = "All codes found!",
    var findAndPickCompleteAlertSubtitle: String = "All expected codes have been picked.",
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        topBarCancelButton = if (source.containsKey("topBarCancelButton")) source["topBarCancelButton"] as String else "Cancel",
        barcodeTopBarTitle = if (source.containsKey("barcodeTopBarTitle")) source["barcodeTopBarTitle"] as String else "Scan barcode",
        barcodeUserGuidance = if (source.containsKey("barcodeUserGuidance")) source["barcodeUserGuidance"] as String else "Move the finder over a barcode",
        cameraPermissionEnableCameraTitle = if (source.containsKey("cameraPermissionEnableCameraTitle")) source["cameraPermissionEnableCameraTitle"] as String else "Camera permission denied!",
        cameraPermissionEnableCameraExplanation = if (source.containsKey("cameraPermissionEnableCameraExplanation")) source["cameraPermissionEnableCameraExplanation"] as String else "Please allow the usage of the camera to start the scanning process.",
        cameraPermissionEnableCameraButton = if (source.containsKey("cameraPermissionEnableCameraButton")) source["cameraPermissionEnableCameraButton"] as String else "Grant permission",
        cameraPermissionCloseButton = if (source.containsKey("cameraPermissionCloseButton")) source["cameraPermissionCloseButton"] as String else "Close",
        barcodeInfoMappingLoadingMessage = if (source.containsKey("barcodeInfoMappingLoadingMessage")) source["barcodeInfoMappingLoadingMessage"] as String else "Loading details...",
        barcodeInfoMappingErrorStateTitle = if (source.containsKey("barcodeInfoMappingErrorStateTitle")) source["barcodeInfoMappingErrorStateTitle"] as String else "Connection error!",
        barcodeInfoMappingErrorStateSubtitle = if (source.containsKey("barcodeInfoMappingErrorStateSubtitle")) source["barcodeInfoMappingErrorStateSubtitle"] as String else "There was an issue loading the barcode details.",
        barcodeInfoMappingErrorStateRetryButton = if (source.containsKey("barcodeInfoMappingErrorStateRetryButton")) source["barcodeInfoMappingErrorStateRetryButton"] as String else "Retry",
        barcodeInfoMappingErrorStateCancelButton = if (source.containsKey("barcodeInfoMappingErrorStateCancelButton")) source["barcodeInfoMappingErrorStateCancelButton"] as String else "Cancel",
        singleModeConfirmationSheetSubmitButton = if (source.containsKey("singleModeConfirmationSheetSubmitButton")) source["singleModeConfirmationSheetSubmitButton"] as String else "Submit",
        singleModeConfirmationSheetCancelButton = if (source.containsKey("singleModeConfirmationSheetCancelButton")) source["singleModeConfirmationSheetCancelButton"] as String else "Close",
        sheetListButton = if (source.containsKey("sheetListButton")) source["sheetListButton"] as String else "List",
        sheetTitle = if (source.containsKey("sheetTitle")) source["sheetTitle"] as String else "%d items",
        sheetClearAllButton = if (source.containsKey("sheetClearAllButton")) source["sheetClearAllButton"] as String else "Clear all",
        sheetSubmitButton = if (source.containsKey("sheetSubmitButton")) source["sheetSubmitButton"] as String else "Submit",
        sheetStartScanningButton = if (source.containsKey("sheetStartScanningButton")) source["sheetStartScanningButton"] as String else "Start scanning",
        sheetPlaceholderTitle = if (source.containsKey("sheetPlaceholderTitle")) source["sheetPlaceholderTitle"] as String else "No barcodes here!",
        sheetPlaceholderSubtitle = if (source.containsKey("sheetPlaceholderSubtitle")) source["sheetPlaceholderSubtitle"] as String else "The barcode list is currently empty. Close this sheet and scan your items to add them.",
        manualCountEditDialogTitle = if (source.containsKey("manualCountEditDialogTitle")) source["manualCountEditDialogTitle"] as String else "Update count",
        manualCountEditDialogInfo = if (source.containsKey("manualCountEditDialogInfo")) source["manualCountEditDialogInfo"] as String else "Adjust the number of items you scanned.",
        manualCountEditDialogUpdateButton = if (source.containsKey("manualCountEditDialogUpdateButton")) source["manualCountEditDialogUpdateButton"] as String else "Update",
        manualCountEditDialogCancelButton = if (source.containsKey("manualCountEditDialogCancelButton")) source["manualCountEditDialogCancelButton"] as String else "Cancel",
        findAndPickPartialAlertTitle = if (source.containsKey("findAndPickPartialAlertTitle")) source["findAndPickPartialAlertTitle"] as String else "Incomplete scan!",
        findAndPickPartialAlertSubtitle = if (source.containsKey("findAndPickPartialAlertSubtitle")) source["findAndPickPartialAlertSubtitle"] as String else "Some codes have not been picked yet. Submit anyway?",
        findAndPickCompleteAlertTitle = if (source.containsKey("findAndPickCompleteAlertTitle")) source["findAndPickCompleteAlertTitle"] as String else "All codes found!",
        findAndPickCompleteAlertSubtitle = if (source.containsKey("findAndPickCompleteAlertSubtitle")) source["findAndPickCompleteAlertSubtitle"] as String else "All expected codes have been picked.",
    )

    // JsonConverter.toMap runs first. A present key whose value is not a string, null included,
    // makes the cast throw rather than fall back to the English default.
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    // Every field is an immutable string, so copying the references is enough: assigning a field
    // on the copy leaves the original unchanged.
    fun clone(): BarcodeTextLocalization = BarcodeTextLocalization(
        topBarCancelButton = topBarCancelButton,
        barcodeTopBarTitle = barcodeTopBarTitle,
        barcodeUserGuidance = barcodeUserGuidance,
        cameraPermissionEnableCameraTitle = cameraPermissionEnableCameraTitle,
        cameraPermissionEnableCameraExplanation = cameraPermissionEnableCameraExplanation,
        cameraPermissionEnableCameraButton = cameraPermissionEnableCameraButton,
        cameraPermissionCloseButton = cameraPermissionCloseButton,
        barcodeInfoMappingLoadingMessage = barcodeInfoMappingLoadingMessage,
        barcodeInfoMappingErrorStateTitle = barcodeInfoMappingErrorStateTitle,
        barcodeInfoMappingErrorStateSubtitle = barcodeInfoMappingErrorStateSubtitle,
        barcodeInfoMappingErrorStateRetryButton = barcodeInfoMappingErrorStateRetryButton,
        barcodeInfoMappingErrorStateCancelButton = barcodeInfoMappingErrorStateCancelButton,
        singleModeConfirmationSheetSubmitButton = singleModeConfirmationSheetSubmitButton,
        singleModeConfirmationSheetCancelButton = singleModeConfirmationSheetCancelButton,
        sheetListButton = sheetListButton,
        sheetTitle = sheetTitle,
        sheetClearAllButton = sheetClearAllButton,
        sheetSubmitButton = sheetSubmitButton,
        sheetStartScanningButton = sheetStartScanningButton,
        sheetPlaceholderTitle = sheetPlaceholderTitle,
        sheetPlaceholderSubtitle = sheetPlaceholderSubtitle,
        manualCountEditDialogTitle = manualCountEditDialogTitle,
        manualCountEditDialogInfo = manualCountEditDialogInfo,
        manualCountEditDialogUpdateButton = manualCountEditDialogUpdateButton,
        manualCountEditDialogCancelButton = manualCountEditDialogCancelButton,
        findAndPickPartialAlertTitle = findAndPickPartialAlertTitle,
        findAndPickPartialAlertSubtitle = findAndPickPartialAlertSubtitle,
        findAndPickCompleteAlertTitle = findAndPickCompleteAlertTitle,
        findAndPickCompleteAlertSubtitle = findAndPickCompleteAlertSubtitle,
    )

    // Every field is written under exactly the name the map constructor looks up, so the output
    // leaves no key for a default to fill.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Its default 'Cancel' equals the defaults of barcodeInfoMappingErrorStateCancelButton and
        // manualCountEditDialogCancelButton, but each key is set on its own, so changing one does
        // not change the others.
        put("topBarCancelButton", topBarCancelButton)
        // The screen's default top bar title '?barcodeTopBarTitle' refers to this key, so the bar
        // shows 'Scan barcode' unless a map overrides it here.
        put("barcodeTopBarTitle", barcodeTopBarTitle)
        // Referenced by the screen's default user guidance text '?barcodeUserGuidance', so 'Move
        // the finder over a barcode' shows by default.
        put("barcodeUserGuidance", barcodeUserGuidance)
        // The four cameraPermission keys hold the permission screen's title, its explanation and
        // its two button labels. Each one is replaced independently.
        put("cameraPermissionEnableCameraTitle", cameraPermissionEnableCameraTitle)
        put("cameraPermissionEnableCameraExplanation", cameraPermissionEnableCameraExplanation)
        put("cameraPermissionEnableCameraButton", cameraPermissionEnableCameraButton)
        put("cameraPermissionCloseButton", cameraPermissionCloseButton)
        // Holds the loading text for barcode info mapping. It defaults to 'Loading details...'
        // when the map lacks the key.
        put("barcodeInfoMappingLoadingMessage", barcodeInfoMappingLoadingMessage)
        // These four keys back the default texts of BarcodeItemErrorState. Its title, subtitle,
        // retry button and cancel button refer to them with a '?' prefix, so changing a default
        // here changes what that error state shows.
        put("barcodeInfoMappingErrorStateTitle", barcodeInfoMappingErrorStateTitle)
        put("barcodeInfoMappingErrorStateSubtitle", barcodeInfoMappingErrorStateSubtitle)
        put("barcodeInfoMappingErrorStateRetryButton", barcodeInfoMappingErrorStateRetryButton)
        put("barcodeInfoMappingErrorStateCancelButton", barcodeInfoMappingErrorStateCancelButton)
        // The single-mode confirmation sheet has its own Submit label, separate from
        // sheetSubmitButton even though both default to 'Submit'.
        put("singleModeConfirmationSheetSubmitButton", singleModeConfirmationSheetSubmitButton)
        // The default here is 'Close', not 'Cancel', so it differs from the other cancel-style
        // keys.
        put("singleModeConfirmationSheetCancelButton", singleModeConfirmationSheetCancelButton)
        put("sheetListButton", sheetListButton)
        // The default carries a %d specifier. A replacement supplied through the map is stored as
        // given, with no check that a specifier is present.
        put("sheetTitle", sheetTitle)
        // Holds the clear-all label of the sheet, read and written like every other key.
        put("sheetClearAllButton", sheetClearAllButton)
        // Kept separate from singleModeConfirmationSheetSubmitButton, so the two labels can
        // differ.
        put("sheetSubmitButton", sheetSubmitButton)
        // Holds the start-scanning label of the sheet, defaulting to 'Start scanning'.
        put("sheetStartScanningButton", sheetStartScanningButton)
        // This title and the subtitle below form the placeholder pair of the sheet. Each falls
        // back on its own when its key is missing.
        put("sheetPlaceholderTitle", sheetPlaceholderTitle)
        put("sheetPlaceholderSubtitle", sheetPlaceholderSubtitle)
        // The four manualCountEditDialog keys hold the count edit dialog's title, info line and
        // two buttons. Its Cancel label is independent of the top bar's.
        put("manualCountEditDialogTitle", manualCountEditDialogTitle)
        put("manualCountEditDialogInfo", manualCountEditDialogInfo)
        put("manualCountEditDialogUpdateButton", manualCountEditDialogUpdateButton)
        put("manualCountEditDialogCancelButton", manualCountEditDialogCancelButton)
        // The findAndPick keys form two title and subtitle pairs, one for the partial alert and
        // one for the complete alert.
        put("findAndPickPartialAlertTitle", findAndPickPartialAlertTitle)
        put("findAndPickPartialAlertSubtitle", findAndPickPartialAlertSubtitle)
        // The complete alert's pair is read and written like the partial one, under its own two
        // keys.
        put("findAndPickCompleteAlertTitle", findAndPickCompleteAlertTitle)
        put("findAndPickCompleteAlertSubtitle", findAndPickCompleteAlertSubtitle)
    }

    companion object {
        /**
         * A static factory for Java callers. Each call returns a new instance holding the English
         * defaults.
         */
        @JvmStatic
        fun default(): BarcodeTextLocalization = BarcodeTextLocalization()
    }
}
