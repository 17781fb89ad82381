/*
 * Holds a width and height pair that round-trips through JSON. toJson writes both keys. The
 * JSONObject constructor turns the JSON into a map and passes it to the map constructor, which
 * defaults each missing key to 1.0.
 */
package io.gallero.sdk.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A width-to-height ratio.
 */
@Parcelize
data class AspectRatio(
    var width: Double = 1.0,
    var height: Double = 1.0,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        width = if (source.containsKey("width")) (source["width"] as Number).toDouble() else 1.0,
        height = if (source.containsKey("height")) (source["height"] as Number).toDouble() else 1.0,
    )

    /**
     * A present key whose value is not a Number makes the map constructor's cast throw.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Gives a separate instance, so later changes to the var fields of either object do not reach
     * the other.
     */
    fun clone(): AspectRatio = AspectRatio(
        width = width,
        height = height,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("width", width)
        put("height", height)
    }

    companion object {
        @JvmStatic
        fun default(): AspectRatio = AspectRatio()
    }
}
