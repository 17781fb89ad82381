/*
 * Describes a control's background as an outline color, a fill color and a stroke width. Colors
 * are read from the map as strings and wrapped in GalleroColor with false as the second argument.
 * Widths are read as any Number. clone and toJson mirror the same three fields, and BadgeStyle and
 * ButtonConfiguration both nest this type.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The background of a control: an outline of strokeWidth dp in strokeColor around a fill.
 */
@Parcelize
data class BackgroundStyle(
    var strokeColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var fillColor: GalleroColor = GalleroColor("#00000000", false),
    var strokeWidth: Double = 1.0,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        strokeColor = if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        fillColor = if (source.containsKey("fillColor")) GalleroColor(source["fillColor"] as String, false) else GalleroColor("#00000000", false),
        strokeWidth = if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 1.0,
    )

    /**
     * Runs the map constructor on JsonConverter.toMap(json). strokeWidth accepts any Number, so a
     * JSON integer 2 becomes 2.0, while a string such as "2" makes the Number cast throw.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Rebuilds each color from its value with the one-argument GalleroColor constructor, so the
     * clone holds its own color objects; strokeWidth is a primitive and copies directly.
     */
    fun clone(): BackgroundStyle = BackgroundStyle(
        strokeColor = GalleroColor(strokeColor.value),
        fillColor = GalleroColor(fillColor.value),
        strokeWidth = strokeWidth,
    )

    /**
     * Writes colors via GalleroColor.toJson and the width as a double, under the same keys the map
     * constructor reads back.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("strokeColor", strokeColor.toJson())
        put("fillColor", fillColor.toJson())
        put("strokeWidth", strokeWidth)
    }

    companion object {
        @JvmStatic
        fun default(): BackgroundStyle = BackgroundStyle()
    }
}
