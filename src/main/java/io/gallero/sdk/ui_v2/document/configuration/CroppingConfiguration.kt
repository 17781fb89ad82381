/*
 * Carries what a standalone cropping screen needs: the document and page to open, the palette,
 * texts, appearance, analysis mode and the cropping screen's own settings. It is read from a map
 * or JSONObject, copied through clone(), and written back by toJson() under the same keys. Missing
 * keys fall back to the defaults repeated in the map constructor, so the two lists must stay
 * alike.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.Palette
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The standalone cropping screen for one page of a stored document, built from the JSON a caller sends.
 */
@Parcelize
data class CroppingConfiguration(
    var documentUuid: String = "",
    var pageUuid: String = "",
    var palette: Palette = Palette(),
    var localization: DocumentScanningTextLocalization = DocumentScanningTextLocalization(),
    var appearance: DocumentFlowAppearanceConfiguration = DocumentFlowAppearanceConfiguration(),
    var documentAnalysisMode: DocumentAnalysisMode = DocumentAnalysisMode.FILTERED_DOCUMENT,
    var cropping: CroppingScreenConfiguration = CroppingScreenConfiguration(),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        documentUuid = if (source.containsKey("documentUuid")) source["documentUuid"] as String else "",
        pageUuid = if (source.containsKey("pageUuid")) source["pageUuid"] as String else "",
        palette = if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any>) else Palette(),
        localization = if (source.containsKey("localization")) DocumentScanningTextLocalization(source["localization"] as Map<String, Any>) else DocumentScanningTextLocalization(),
        appearance = if (source.containsKey("appearance")) DocumentFlowAppearanceConfiguration(source["appearance"] as Map<String, Any>) else DocumentFlowAppearanceConfiguration(),
        documentAnalysisMode = if (source.containsKey("documentAnalysisMode")) DocumentAnalysisMode.fromJson(source["documentAnalysisMode"] as String) else DocumentAnalysisMode.FILTERED_DOCUMENT,
        cropping = if (source.containsKey("cropping")) CroppingScreenConfiguration(source["cropping"] as Map<String, Any>) else CroppingScreenConfiguration(),
    )

    /**
     * The JSON is first turned into a map. documentUuid and pageUuid must then be Strings if
     * present, and documentAnalysisMode goes through DocumentAnalysisMode.fromJson.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * The two ids and the enum are immutable and are copied as they are; the four nested objects
     * use their own clone().
     */
    fun clone(): CroppingConfiguration = CroppingConfiguration(
        documentUuid = documentUuid,
        pageUuid = pageUuid,
        palette = palette.clone(),
        localization = localization.clone(),
        appearance = appearance.clone(),
        documentAnalysisMode = documentAnalysisMode,
        cropping = cropping.clone(),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // The ids are written as plain strings, matching the String casts on reading.
        put("documentUuid", documentUuid)
        put("pageUuid", pageUuid)
        put("palette", palette.toJson(config))
        put("localization", localization.toJson(config))
        put("appearance", appearance.toJson(config))
        // The enum goes out through its toJson(), which pairs with the fromJson() used on reading.
        put("documentAnalysisMode", documentAnalysisMode.toJson())
        put("cropping", cropping.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): CroppingConfiguration = CroppingConfiguration()
    }
}
