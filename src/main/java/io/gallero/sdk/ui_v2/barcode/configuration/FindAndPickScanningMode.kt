/*
 * Configures the find-and-pick use case: the expected barcodes and their counts, the colours for
 * each scan state, and the sheet, count edit dialog, AR overlay and two alert dialogs. It is a
 * BarcodeUseCase subclass. BarcodeUseCase.fromJson picks it when "_type" is
 * "FindAndPickScanningMode" and calls its map constructor, and toJson writes that value back so
 * the output can be dispatched again. Nested settings are read, cloned and written through their
 * own classes' map constructors, clone and toJson methods.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import json.JsonConverter
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * The user looks for the expected barcodes and picks the expected count of each.
 */
@Parcelize
data class FindAndPickScanningMode(
    var scanningCompletedColor: GalleroColor = GalleroColor("?sbColorPositive", false),
    var scanningPartiallyColor: GalleroColor = GalleroColor("?sbColorWarning", false),
    var scanningNotScannedColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var allowPartialScan: Boolean = false,
    var expectedBarcodes: List<ExpectedBarcode> = emptyList(),
    var countingRepeatDelay: Int = 1000,
    var sheet: Sheet = Sheet(),
    var sheetContent: SheetContent = SheetContent(),
    var manualCountEditDialog: ManualCountEditDialog = ManualCountEditDialog(),
    var arOverlay: ArOverlayFindAndPickConfiguration = ArOverlayFindAndPickConfiguration(),
    var partialScannedAlertDialogEnabled: Boolean = true,
    var partialScannedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(title = StyledText(text = "?findAndPickPartialAlertTitle"), subtitle = StyledText(text = "?findAndPickPartialAlertSubtitle")),
    var confirmationAlertDialogEnabled: Boolean = false,
    var confirmationAlertDialog: GalleroAlertDialog = GalleroAlertDialog(title = StyledText(text = "?findAndPickCompleteAlertTitle"), subtitle = StyledText(text = "?findAndPickCompleteAlertSubtitle")),
) : BarcodeUseCase(), Parcelable {

    /**
     * _type is a body property with a fixed initializer, not a constructor parameter, so Parcelize
     * does not write it. The annotation marks this as intended, and an instance rebuilt from a
     * parcel gets the same value from the initializer.
     */
    @IgnoredOnParcel
    override val _type: String = "FindAndPickScanningMode"

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        scanningCompletedColor = if (source.containsKey("scanningCompletedColor")) GalleroColor(source["scanningCompletedColor"] as String, false) else GalleroColor("?sbColorPositive", false),
        scanningPartiallyColor = if (source.containsKey("scanningPartiallyColor")) GalleroColor(source["scanningPartiallyColor"] as String, false) else GalleroColor("?sbColorWarning", false),
        scanningNotScannedColor = if (source.containsKey("scanningNotScannedColor")) GalleroColor(source["scanningNotScannedColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        allowPartialScan = if (source.containsKey("allowPartialScan")) source["allowPartialScan"] as Boolean else false,
        expectedBarcodes = if (source.containsKey("expectedBarcodes")) (source["expectedBarcodes"] as List<Any?>).map { ExpectedBarcode(it as Map<String, Any>) } else emptyList(),
        countingRepeatDelay = if (source.containsKey("countingRepeatDelay")) (source["countingRepeatDelay"] as Number).toInt() else 1000,
        sheet = if (source.containsKey("sheet")) Sheet(source["sheet"] as Map<String, Any>) else Sheet(),
        sheetContent = if (source.containsKey("sheetContent")) SheetContent(source["sheetContent"] as Map<String, Any>) else SheetContent(),
        manualCountEditDialog = if (source.containsKey("manualCountEditDialog")) ManualCountEditDialog(source["manualCountEditDialog"] as Map<String, Any>) else ManualCountEditDialog(),
        arOverlay = if (source.containsKey("arOverlay")) ArOverlayFindAndPickConfiguration(source["arOverlay"] as Map<String, Any>) else ArOverlayFindAndPickConfiguration(),
        partialScannedAlertDialogEnabled = if (source.containsKey("partialScannedAlertDialogEnabled")) source["partialScannedAlertDialogEnabled"] as Boolean else true,
        partialScannedAlertDialog = if (source.containsKey("partialScannedAlertDialog")) GalleroAlertDialog(source["partialScannedAlertDialog"] as Map<String, Any>) else GalleroAlertDialog(title = StyledText(text = "?findAndPickPartialAlertTitle"), subtitle = StyledText(text = "?findAndPickPartialAlertSubtitle")),
        confirmationAlertDialogEnabled = if (source.containsKey("confirmationAlertDialogEnabled")) source["confirmationAlertDialogEnabled"] as Boolean else false,
        confirmationAlertDialog = if (source.containsKey("confirmationAlertDialog")) GalleroAlertDialog(source["confirmationAlertDialog"] as Map<String, Any>) else GalleroAlertDialog(title = StyledText(text = "?findAndPickCompleteAlertTitle"), subtitle = StyledText(text = "?findAndPickCompleteAlertSubtitle")),
    )

    /**
     * Converts through JsonConverter.toMap, then applies the map constructor. There, each colour
     * key must hold a String and each flag a Boolean. expectedBarcodes must be a list whose every
     * element is a map; an empty list gives no expected barcodes. countingRepeatDelay may be any
     * Number and is truncated by toInt, so 1500.9 becomes 1500. A present key of the wrong type,
     * or holding null, throws at its cast. The fallbacks repeat the primary constructor's
     * defaults, so a changed default must be changed in both places.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * The declared return type is BarcodeUseCase, so callers that need FindAndPickScanningMode
     * members must cast. Colours are rebuilt from their value with GalleroColor's one-argument
     * constructor. The expected barcodes go into a new list of clones, and every nested object is
     * cloned, so edits to the copy do not reach this instance.
     */
    override fun clone(): BarcodeUseCase = FindAndPickScanningMode(
        scanningCompletedColor = GalleroColor(scanningCompletedColor.value),
        scanningPartiallyColor = GalleroColor(scanningPartiallyColor.value),
        scanningNotScannedColor = GalleroColor(scanningNotScannedColor.value),
        allowPartialScan = allowPartialScan,
        expectedBarcodes = expectedBarcodes.map { it.clone() },
        countingRepeatDelay = countingRepeatDelay,
        sheet = sheet.clone(),
        sheetContent = sheetContent.clone(),
        manualCountEditDialog = manualCountEditDialog.clone(),
        arOverlay = arOverlay.clone(),
        partialScannedAlertDialogEnabled = partialScannedAlertDialogEnabled,
        partialScannedAlertDialog = partialScannedAlertDialog.clone(),
        confirmationAlertDialogEnabled = confirmationAlertDialogEnabled,
        confirmationAlertDialog = confirmationAlertDialog.clone(),
    )

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        // _type is written under the same key BarcodeUseCase.fromJson dispatches on. Without it,
        // that method would throw on this JSON once it is turned into a map.
        put("_type", _type)
        // Colours are written by GalleroColor.toJson, which takes no config, unlike the nested
        // objects below.
        put("scanningCompletedColor", scanningCompletedColor.toJson())
        put("scanningPartiallyColor", scanningPartiallyColor.toJson())
        put("scanningNotScannedColor", scanningNotScannedColor.toJson())
        put("allowPartialScan", allowPartialScan)
        // Each expected barcode becomes its own JSONObject inside a JSONArray, in list order; an
        // empty list gives an empty array.
        put("expectedBarcodes", JSONArray(expectedBarcodes.map { it.toJson(config) }))
        put("countingRepeatDelay", countingRepeatDelay)
        put("sheet", sheet.toJson(config))
        put("sheetContent", sheetContent.toJson(config))
        put("manualCountEditDialog", manualCountEditDialog.toJson(config))
        put("arOverlay", arOverlay.toJson(config))
        put("partialScannedAlertDialogEnabled", partialScannedAlertDialogEnabled)
        // Each dialog is written whether or not its enabled flag is true, so the flag and the
        // dialog are stored separately.
        put("partialScannedAlertDialog", partialScannedAlertDialog.toJson(config))
        put("confirmationAlertDialogEnabled", confirmationAlertDialogEnabled)
        put("confirmationAlertDialog", confirmationAlertDialog.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): FindAndPickScanningMode = FindAndPickScanningMode()
    }
}
