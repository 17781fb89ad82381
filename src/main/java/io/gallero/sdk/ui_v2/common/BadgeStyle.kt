/*
 * Styles a small badge as a visibility flag, a nested BackgroundStyle and a foreground color.
 * Parsing, cloning and serialization all delegate the background to BackgroundStyle's matching
 * member, so its rules apply unchanged to the nested part.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A small badge, such as a counter, on a background.
 */
@Parcelize
data class BadgeStyle(
    var visible: Boolean = true,
    var background: BackgroundStyle = BackgroundStyle(),
    var foregroundColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(),
        foregroundColor = if (source.containsKey("foregroundColor")) GalleroColor(source["foregroundColor"] as String, false) else GalleroColor("?sbColorOnPrimary", false),
    )

    /**
     * Parses through JsonConverter.toMap. A present "visible" must hold a Boolean, so a value such
     * as "true" as a string fails the cast.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Clones the background through BackgroundStyle.clone and rebuilds the foreground color from
     * its value, so none of the copy's mutable parts are shared with the original.
     */
    fun clone(): BadgeStyle = BadgeStyle(
        visible = visible,
        background = background.clone(),
        foregroundColor = GalleroColor(foregroundColor.value),
    )

    /**
     * The background is written as a nested object produced with the same config, which the map
     * constructor expects as a nested map on the way back in.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("background", background.toJson(config))
        put("foregroundColor", foregroundColor.toJson())
    }

    companion object {
        @JvmStatic
        fun default(): BadgeStyle = BadgeStyle()
    }
}
