/*
 * Configures the dialog for typing a barcode count by hand: its sheet, divider and overlay
 * colours, title and info texts, update and cancel buttons and clear-text icon. Colours are
 * GalleroColor values built from strings. Texts, buttons and the icon rely on StyledText,
 * ButtonConfiguration and IconStyle for reading, copying and writing. FindAndPickScanningMode and
 * MultipleScanningMode each hold one instance under the "manualCountEditDialog" key.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.StyledText
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The dialog in which the user types the count of a barcode.
 */
@Parcelize
data class ManualCountEditDialog(
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var title: StyledText = StyledText(text = "?manualCountEditDialogTitle", color = GalleroColor("?sbColorOnSurface", false)),
    var info: StyledText = StyledText(text = "?manualCountEditDialogInfo", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var updateButton: ButtonConfiguration = ButtonConfiguration(text = "?manualCountEditDialogUpdateButton"),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(text = "?manualCountEditDialogCancelButton"),
    var clearTextButton: IconStyle = IconStyle(color = GalleroColor("?sbColorOnSurfaceVariant", false)),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        sheetColor = if (source.containsKey("sheetColor")) GalleroColor(source["sheetColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) GalleroColor(source["modalOverlayColor"] as String, false) else GalleroColor("?sbColorModalOverlay", false),
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any>) else StyledText(text = "?manualCountEditDialogTitle", color = GalleroColor("?sbColorOnSurface", false)),
        info = if (source.containsKey("info")) StyledText(source["info"] as Map<String, Any>) else StyledText(text = "?manualCountEditDialogInfo", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        updateButton = if (source.containsKey("updateButton")) ButtonConfiguration(source["updateButton"] as Map<String, Any>) else ButtonConfiguration(text = "?manualCountEditDialogUpdateButton"),
        cancelButton = if (source.containsKey("cancelButton")) ButtonConfiguration(source["cancelButton"] as Map<String, Any>) else ButtonConfiguration(text = "?manualCountEditDialogCancelButton"),
        clearTextButton = if (source.containsKey("clearTextButton")) IconStyle(source["clearTextButton"] as Map<String, Any>) else IconStyle(color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    )

    /**
     * In the map constructor, each colour key must hold a String and every other key a map; null
     * or another type throws at the cast. A present nested map is read by the nested class alone,
     * so {"title": {}} takes StyledText's own defaults, not the title text and colour chosen here.
     * The fallbacks repeat the primary constructor's defaults and must change together with them.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * The three colours are rebuilt from their value, and the title, info, both buttons and the
     * icon are cloned. The copy therefore holds new nested objects rather than this instance's.
     */
    fun clone(): ManualCountEditDialog = ManualCountEditDialog(
        sheetColor = GalleroColor(sheetColor.value),
        dividerColor = GalleroColor(dividerColor.value),
        modalOverlayColor = GalleroColor(modalOverlayColor.value),
        title = title.clone(),
        info = info.clone(),
        updateButton = updateButton.clone(),
        cancelButton = cancelButton.clone(),
        clearTextButton = clearTextButton.clone(),
    )

    /**
     * Writes the eight keys the map constructor reads. Colours go through GalleroColor.toJson
     * without config, and the nested objects receive config.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("sheetColor", sheetColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson())
        put("title", title.toJson(config))
        put("info", info.toJson(config))
        put("updateButton", updateButton.toJson(config))
        put("cancelButton", cancelButton.toJson(config))
        put("clearTextButton", clearTextButton.toJson(config))
    }

    companion object {
        /**
         * Returns a fresh instance on each call, so changing it never alters another caller's
         * defaults.
         */
        @JvmStatic
        fun default(): ManualCountEditDialog = ManualCountEditDialog()
    }
}
