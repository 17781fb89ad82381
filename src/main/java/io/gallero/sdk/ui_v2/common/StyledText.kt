package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A text with its colour; hidden when not visible, with an optional drop shadow.
 * A text starting with "?" is a localisation key.
 */
@Parcelize
data class StyledText(
    var visible: Boolean = true,
    var text: String = "",
    var color: GalleroColor = GalleroColor("?sbColorOnSurface", false),
    var useShadow: Boolean = false,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        text = if (source.containsKey("text")) source["text"] as String else "",
        color = if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("?sbColorOnSurface", false),
        useShadow = if (source.containsKey("useShadow")) source["useShadow"] as Boolean else false,
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    fun clone(): StyledText = StyledText(
        visible = visible,
        text = text,
        color = GalleroColor(color.value),
        useShadow = useShadow,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("text", text)
        put("color", color.toJson())
        put("useShadow", useShadow)
    }

    companion object {
        @JvmStatic
        fun default(): StyledText = StyledText()
    }
}
