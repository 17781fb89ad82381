/*
 * Holds the look and behaviour of single barcode scanning as a mutable, parcelable barcode use
 * case. A caller can build it in three ways: with named arguments, from a Map through the
 * secondary constructor, or from a JSONObject that is first turned into a map. clone rebuilds each
 * nested value, so the copy can be edited without touching the original. toJson writes every field
 * back under the key the map constructor reads, together with the "_type" tag. No call order is
 * needed, since each method reads only the current field values.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import json.JsonConverter
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * One barcode is scanned, optionally confirmed on a sheet, and returned.
 */
@Parcelize
data class SingleScanningMode(
    var confirmationSheetEnabled: Boolean = false,
    var barcodeImageVisible: Boolean = true,
    var barcodeTitle: StyledText = StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
    var barcodeSubtitle: StyledText = StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var submitButton: ButtonConfiguration = ButtonConfiguration(text = "?singleModeConfirmationSheetSubmitButton"),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(text = "?singleModeConfirmationSheetCancelButton"),
    var barcodeInfoMapping: BarcodeInfoMapping = BarcodeInfoMapping(),
    var arOverlay: ArOverlayGeneralConfiguration = ArOverlayGeneralConfiguration(),
) : BarcodeUseCase(), Parcelable {

    @IgnoredOnParcel
    override val _type: String = "SingleScanningMode"

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        confirmationSheetEnabled = if (source.containsKey("confirmationSheetEnabled")) source["confirmationSheetEnabled"] as Boolean else false,
        barcodeImageVisible = if (source.containsKey("barcodeImageVisible")) source["barcodeImageVisible"] as Boolean else true,
        barcodeTitle = if (source.containsKey("barcodeTitle")) StyledText(source["barcodeTitle"] as Map<String, Any>) else StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
        barcodeSubtitle = if (source.containsKey("barcodeSubtitle")) StyledText(source["barcodeSubtitle"] as Map<String, Any>) else StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        sheetColor = if (source.containsKey("sheetColor")) GalleroColor(source["sheetColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) GalleroColor(source["modalOverlayColor"] as String, false) else GalleroColor("?sbColorModalOverlay", false),
        submitButton = if (source.containsKey("submitButton")) ButtonConfiguration(source["submitButton"] as Map<String, Any>) else ButtonConfiguration(text = "?singleModeConfirmationSheetSubmitButton"),
        cancelButton = if (source.containsKey("cancelButton")) ButtonConfiguration(source["cancelButton"] as Map<String, Any>) else ButtonConfiguration(text = "?singleModeConfirmationSheetCancelButton"),
        barcodeInfoMapping = if (source.containsKey("barcodeInfoMapping")) BarcodeInfoMapping(source["barcodeInfoMapping"] as Map<String, Any>) else BarcodeInfoMapping(),
        arOverlay = if (source.containsKey("arOverlay")) ArOverlayGeneralConfiguration(source["arOverlay"] as Map<String, Any>) else ArOverlayGeneralConfiguration(),
    )

    /**
     * JSON is routed through the map constructor so both inputs share one set of defaults. A key
     * that is present replaces the whole nested value: with "barcodeTitle" set, the nested
     * StyledText map constructor alone decides the missing inner keys, and the "BARCODE_TITLE"
     * default here is not merged in. A key that is present but holds null, or a value of another
     * type, fails its cast and throws.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * The declared return type is the base type, so a caller that needs SingleScanningMode must
     * cast. Booleans are copied, colors are rebuilt from their value, and the other nested objects
     * are cloned. Changing a field of the copy, such as its submitButton text, therefore leaves
     * this instance as it was.
     */
    override fun clone(): BarcodeUseCase = SingleScanningMode(
        confirmationSheetEnabled = confirmationSheetEnabled,
        barcodeImageVisible = barcodeImageVisible,
        barcodeTitle = barcodeTitle.clone(),
        barcodeSubtitle = barcodeSubtitle.clone(),
        sheetColor = GalleroColor(sheetColor.value),
        dividerColor = GalleroColor(dividerColor.value),
        modalOverlayColor = GalleroColor(modalOverlayColor.value),
        submitButton = submitButton.clone(),
        cancelButton = cancelButton.clone(),
        barcodeInfoMapping = barcodeInfoMapping.clone(),
        arOverlay = arOverlay.clone(),
    )

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        // Writes the tag that names the use case; the map constructor does not read it back, and
        // on output it always comes from the fixed _type field.
        put("_type", _type)
        put("confirmationSheetEnabled", confirmationSheetEnabled)
        put("barcodeImageVisible", barcodeImageVisible)
        put("barcodeTitle", barcodeTitle.toJson(config))
        put("barcodeSubtitle", barcodeSubtitle.toJson(config))
        // Colors are written by their own toJson without config, while the nested objects below
        // receive config.
        put("sheetColor", sheetColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson())
        put("submitButton", submitButton.toJson(config))
        put("cancelButton", cancelButton.toJson(config))
        put("barcodeInfoMapping", barcodeInfoMapping.toJson(config))
        put("arOverlay", arOverlay.toJson(config))
    }

    companion object {
        /**
         * Static for Java callers; returns the same values as the no-argument constructor.
         */
        @JvmStatic
        fun default(): SingleScanningMode = SingleScanningMode()
    }
}
