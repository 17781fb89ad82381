/*
 * Holds the whole configuration of the document scanning flow and moves it between a key-value map
 * or JSONObject and typed fields. The map constructor reads each top-level key only when it is
 * present, passes each nested section (palette, localization, appearance, output settings,
 * screens) to that section's own map constructor, and uses the default value for absent keys. The
 * JSONObject constructor first converts its input with JsonConverter.toMap. toJson writes every
 * key back, passing the same ToJsonConfiguration to each section, so its output can be fed to the
 * JSONObject constructor again. clone copies the nested sections through their own clone methods.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.Palette
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The document scanning flow, built from the JSON a caller sends: camera, review, cropping and reorder screens.
 */
@Parcelize
data class DocumentScanningFlow(
    var documentUuid: String? = null,
    var cleanScanningSession: Boolean = true,
    var showReviewScreenOnStart: Boolean = false,
    var keepScreenOn: Boolean = true,
    var palette: Palette = Palette(),
    var localization: DocumentScanningTextLocalization = DocumentScanningTextLocalization(),
    var appearance: DocumentFlowAppearanceConfiguration = DocumentFlowAppearanceConfiguration(),
    var outputSettings: DocumentScanningOutputSettings = DocumentScanningOutputSettings(),
    var screens: DocumentScanningScreens = DocumentScanningScreens(),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        documentUuid = if (source.containsKey("documentUuid")) source["documentUuid"]?.takeIf { it != JSONObject.NULL }?.let { it as String } else null,
        cleanScanningSession = if (source.containsKey("cleanScanningSession")) source["cleanScanningSession"] as Boolean else true,
        showReviewScreenOnStart = if (source.containsKey("showReviewScreenOnStart")) source["showReviewScreenOnStart"] as Boolean else false,
        keepScreenOn = if (source.containsKey("keepScreenOn")) source["keepScreenOn"] as Boolean else true,
        palette = if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any>) else Palette(),
        localization = if (source.containsKey("localization")) DocumentScanningTextLocalization(source["localization"] as Map<String, Any>) else DocumentScanningTextLocalization(),
        appearance = if (source.containsKey("appearance")) DocumentFlowAppearanceConfiguration(source["appearance"] as Map<String, Any>) else DocumentFlowAppearanceConfiguration(),
        outputSettings = if (source.containsKey("outputSettings")) DocumentScanningOutputSettings(source["outputSettings"] as Map<String, Any>) else DocumentScanningOutputSettings(),
        screens = if (source.containsKey("screens")) DocumentScanningScreens(source["screens"] as Map<String, Any>) else DocumentScanningScreens(),
    )

    /**
     * Goes through JsonConverter.toMap so that the map constructor's casts apply. Nested sections
     * must arrive as maps and flags as Boolean. A present key whose value has another type throws
     * at its cast, and so does JSON null under any key except documentUuid.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Nested sections are copied through their own clone, so changing a section on the copy does
     * not reach the original. A data class copy() would share the section objects instead. The
     * uuid and flags are immutable values and are passed as they are.
     */
    fun clone(): DocumentScanningFlow = DocumentScanningFlow(
        documentUuid = documentUuid,
        cleanScanningSession = cleanScanningSession,
        showReviewScreenOnStart = showReviewScreenOnStart,
        keepScreenOn = keepScreenOn,
        palette = palette.clone(),
        localization = localization.clone(),
        appearance = appearance.clone(),
        outputSettings = outputSettings.clone(),
        screens = screens.clone(),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // A null uuid is written as JSONObject.NULL, so the key is always present. The map
        // constructor's takeIf turns JSONObject.NULL back into null, so a null uuid survives
        // toJson followed by the JSONObject constructor.
        put("documentUuid", documentUuid ?: JSONObject.NULL)
        put("cleanScanningSession", cleanScanningSession)
        put("showReviewScreenOnStart", showReviewScreenOnStart)
        put("keepScreenOn", keepScreenOn)
        // Each nested section receives the caller's config, so one setting governs the whole tree.
        put("palette", palette.toJson(config))
        put("localization", localization.toJson(config))
        put("appearance", appearance.toJson(config))
        put("outputSettings", outputSettings.toJson(config))
        put("screens", screens.toJson(config))
    }

    companion object {
        /**
         * Lets Java callers write DocumentScanningFlow.default() without going through Companion.
         */
        @JvmStatic
        fun default(): DocumentScanningFlow = DocumentScanningFlow()
    }
}
