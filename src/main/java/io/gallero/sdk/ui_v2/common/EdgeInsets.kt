/*
 * Holds four distances (top, left, bottom, right), each defaulting to 0.0. They can be read from a
 * map or JSON, copied and written back under the same four keys.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Distances in dp from the top, left, bottom and right edges.
 */
@Parcelize
data class EdgeInsets(
    var top: Double = 0.0,
    var left: Double = 0.0,
    var bottom: Double = 0.0,
    var right: Double = 0.0,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        top = if (source.containsKey("top")) (source["top"] as Number).toDouble() else 0.0,
        left = if (source.containsKey("left")) (source["left"] as Number).toDouble() else 0.0,
        bottom = if (source.containsKey("bottom")) (source["bottom"] as Number).toDouble() else 0.0,
        right = if (source.containsKey("right")) (source["right"] as Number).toDouble() else 0.0,
    )

    /**
     * Uses the map constructor after JsonConverter.toMap. Each side accepts any Number, so {"top":
     * 8} gives top 8.0 while the other sides stay 0.0. A non-numeric value fails the cast.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * All four fields are primitive doubles, so passing them through gives a fully independent
     * copy.
     */
    fun clone(): EdgeInsets = EdgeInsets(
        top = top,
        left = left,
        bottom = bottom,
        right = right,
    )

    /**
     * Writes all four sides, including zeros, so a round trip never depends on the defaults.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("top", top)
        put("left", left)
        put("bottom", bottom)
        put("right", right)
    }

    companion object {
        @JvmStatic
        fun default(): EdgeInsets = EdgeInsets()
    }
}
