/*
 * Configures the multiple-barcode use case: whether repeated scans are counted or kept once, the
 * delay between counts, whether an empty list may be submitted, and the sheet, count edit dialog,
 * barcode info mapping and AR overlay. It is a BarcodeUseCase subclass. BarcodeUseCase.fromJson
 * picks it when "_type" is "MultipleScanningMode", and toJson writes that value back. Nested
 * settings are read, cloned and written by their own classes.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Barcodes are collected in a list, counted or kept once, until the user submits it.
 */
@Parcelize
data class MultipleScanningMode(
    var mode: MultipleBarcodesScanningMode = MultipleBarcodesScanningMode.COUNTING,
    var countingRepeatDelay: Int = 1000,
    var allowEmptySubmission: Boolean = false,
    var sheet: Sheet = Sheet(),
    var sheetContent: SheetContent = SheetContent(),
    var manualCountEditDialog: ManualCountEditDialog = ManualCountEditDialog(),
    var barcodeInfoMapping: BarcodeInfoMapping = BarcodeInfoMapping(),
    var arOverlay: ArOverlayGeneralConfiguration = ArOverlayGeneralConfiguration(),
) : BarcodeUseCase(), Parcelable {

    /**
     * _type lies outside the constructor, so Parcelize skips it. The initializer gives every
     * instance, including one rebuilt from a parcel, the same value.
     */
    @IgnoredOnParcel
    override val _type: String = "MultipleScanningMode"

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        mode = if (source.containsKey("mode")) MultipleBarcodesScanningMode.fromJson(source["mode"] as String) else MultipleBarcodesScanningMode.COUNTING,
        countingRepeatDelay = if (source.containsKey("countingRepeatDelay")) (source["countingRepeatDelay"] as Number).toInt() else 1000,
        allowEmptySubmission = if (source.containsKey("allowEmptySubmission")) source["allowEmptySubmission"] as Boolean else false,
        sheet = if (source.containsKey("sheet")) Sheet(source["sheet"] as Map<String, Any>) else Sheet(),
        sheetContent = if (source.containsKey("sheetContent")) SheetContent(source["sheetContent"] as Map<String, Any>) else SheetContent(),
        manualCountEditDialog = if (source.containsKey("manualCountEditDialog")) ManualCountEditDialog(source["manualCountEditDialog"] as Map<String, Any>) else ManualCountEditDialog(),
        barcodeInfoMapping = if (source.containsKey("barcodeInfoMapping")) BarcodeInfoMapping(source["barcodeInfoMapping"] as Map<String, Any>) else BarcodeInfoMapping(),
        arOverlay = if (source.containsKey("arOverlay")) ArOverlayGeneralConfiguration(source["arOverlay"] as Map<String, Any>) else ArOverlayGeneralConfiguration(),
    )

    /**
     * Converts through JsonConverter.toMap, then applies the map constructor. There, mode is read
     * with MultipleBarcodesScanningMode.fromJson, which uses valueOf: "UNIQUE" works, but "unique"
     * or any unknown name throws IllegalArgumentException. countingRepeatDelay may be any Number
     * and is truncated by toInt, so 1000.7 becomes 1000. Other present keys of the wrong type, or
     * holding null, throw at their cast.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * mode is an enum constant and can be shared, while the five nested objects are cloned. The
     * declared return type is BarcodeUseCase, so a cast is needed to reach MultipleScanningMode
     * members.
     */
    override fun clone(): BarcodeUseCase = MultipleScanningMode(
        mode = mode,
        countingRepeatDelay = countingRepeatDelay,
        allowEmptySubmission = allowEmptySubmission,
        sheet = sheet.clone(),
        sheetContent = sheetContent.clone(),
        manualCountEditDialog = manualCountEditDialog.clone(),
        barcodeInfoMapping = barcodeInfoMapping.clone(),
        arOverlay = arOverlay.clone(),
    )

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        // The "_type" entry lets BarcodeUseCase.fromJson choose this class when the JSON is read
        // back as a map.
        put("_type", _type)
        // Writes the enum's name, the form MultipleBarcodesScanningMode.fromJson reads back.
        put("mode", mode.toJson())
        put("countingRepeatDelay", countingRepeatDelay)
        put("allowEmptySubmission", allowEmptySubmission)
        put("sheet", sheet.toJson(config))
        put("sheetContent", sheetContent.toJson(config))
        put("manualCountEditDialog", manualCountEditDialog.toJson(config))
        put("barcodeInfoMapping", barcodeInfoMapping.toJson(config))
        put("arOverlay", arOverlay.toJson(config))
    }

    companion object {
        /**
         * Returns a new default instance on each call, callable from Java without going through
         * Companion.
         */
        @JvmStatic
        fun default(): MultipleScanningMode = MultipleScanningMode()
    }
}
