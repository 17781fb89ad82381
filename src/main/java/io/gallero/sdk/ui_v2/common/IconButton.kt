/*
 * Holds an icon-only button's visibility, tint and accessibility text, and reads back through the
 * map or JSONObject constructor whatever toJson writes. A missing key takes the primary
 * constructor's default; for example, no "accessibilityDescription" gives an empty string.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A button drawn as an icon alone.
 */
@Parcelize
data class IconButton(
    var visible: Boolean = true,
    var color: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
    var accessibilityDescription: String = "",
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        color = if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("?sbColorOnPrimary", false),
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "",
    )

    /**
     * JsonConverter.toMap must yield a Boolean for "visible" and Strings for "color" and
     * "accessibilityDescription", or the casts in the map constructor throw.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * The Boolean and String fields are immutable and reused as they are; only the colour is
     * rebuilt from its value.
     */
    fun clone(): IconButton = IconButton(
        visible = visible,
        color = GalleroColor(color.value),
        accessibilityDescription = accessibilityDescription,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("color", color.toJson())
        put("accessibilityDescription", accessibilityDescription)
    }

    companion object {
        @JvmStatic
        fun default(): IconButton = IconButton()
    }
}
