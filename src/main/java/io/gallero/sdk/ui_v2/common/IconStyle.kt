/*
 * Holds whether an icon shows and its tint. It is read from a map or JSONObject, with defaults for
 * missing keys, and toJson writes it back under the same two keys.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * An icon: shown or not, and its tint.
 */
@Parcelize
data class IconStyle(
    var visible: Boolean = true,
    var color: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        color = if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("?sbColorOnPrimary", false),
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Builds a new GalleroColor from the tint's value, so the two instances hold separate colour
     * objects.
     */
    fun clone(): IconStyle = IconStyle(
        visible = visible,
        color = GalleroColor(color.value),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("color", color.toJson())
    }

    companion object {
        @JvmStatic
        fun default(): IconStyle = IconStyle()
    }
}
