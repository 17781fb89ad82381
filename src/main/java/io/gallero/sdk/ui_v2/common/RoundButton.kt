/*
 * Holds a round icon button's visibility, accessibility text, and background and foreground
 * colours. It is read from a map or JSONObject with per-key defaults, and toJson writes it back
 * under the same four keys.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A round button with an icon.
 */
@Parcelize
data class RoundButton(
    var visible: Boolean = true,
    var accessibilityDescription: String = "",
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var foregroundColor: GalleroColor = GalleroColor("?sbColorOnSurface", false),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "",
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurfaceLow", false),
        foregroundColor = if (source.containsKey("foregroundColor")) GalleroColor(source["foregroundColor"] as String, false) else GalleroColor("?sbColorOnSurface", false),
    )

    /**
     * Missing keys keep their defaults, so {"visible": false} gives a hidden button whose colours
     * still refer to "?sbColorSurfaceLow" and "?sbColorOnSurface". A colour given as anything but
     * a string fails the cast in the map constructor.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Both colours are rebuilt from their value strings, so the clone holds its own GalleroColor
     * objects.
     */
    fun clone(): RoundButton = RoundButton(
        visible = visible,
        accessibilityDescription = accessibilityDescription,
        backgroundColor = GalleroColor(backgroundColor.value),
        foregroundColor = GalleroColor(foregroundColor.value),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("accessibilityDescription", accessibilityDescription)
        put("backgroundColor", backgroundColor.toJson())
        put("foregroundColor", foregroundColor.toJson())
    }

    /**
     * default() returns a new instance on each call, so mutating one does not change another.
     */
    companion object {
        @JvmStatic
        fun default(): RoundButton = RoundButton()
    }
}
