/*
 * Sets the scan assistance overlay: whether it is visible and its background and foreground
 * colors. The map constructor and the JSON constructor, which converts to a map first, give each
 * missing key the primary constructor's default. clone copies the flag and rebuilds both colors
 * from their values, and toJson writes the three keys back.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The overlay that helps the user hold the camera over the document.
 */
@Parcelize
data class ScanAssistanceOverlay(
    var visible: Boolean = true,
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceHigh", false),
    var foregroundColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurfaceHigh", false),
        foregroundColor = if (source.containsKey("foregroundColor")) GalleroColor(source["foregroundColor"] as String, false) else GalleroColor("?sbColorOnPrimary", false),
    )

    /**
     * A "visible" key holding a non-Boolean, or a color key holding a non-String, makes the cast
     * in the map constructor throw.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    fun clone(): ScanAssistanceOverlay = ScanAssistanceOverlay(
        visible = visible,
        backgroundColor = GalleroColor(backgroundColor.value),
        foregroundColor = GalleroColor(foregroundColor.value),
    )

    /**
     * The config parameter is not used; the flag and the colors are written without it, so any
     * config gives the same JSON.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("backgroundColor", backgroundColor.toJson())
        put("foregroundColor", foregroundColor.toJson())
    }

    companion object {
        @JvmStatic
        fun default(): ScanAssistanceOverlay = ScanAssistanceOverlay()
    }
}
