/*
 * Holds the find-and-pick AR overlay settings and converts them between a JSON map, a JSONObject,
 * a copy and JSON output. The map constructor reads each of the four keys only when it is present;
 * nested objects go through their own map constructors. A key that is present but null or of
 * another type fails its cast instead of falling back. toJson writes the same four keys.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The AR overlay of the find-and-pick mode.
 */
@Parcelize
data class ArOverlayFindAndPickConfiguration(
    var visible: Boolean = false,
    var automaticSelectionEnabled: Boolean = false,
    var polygon: FindAndPickArOverlayPolygonConfiguration = FindAndPickArOverlayPolygonConfiguration(),
    var badge: FindAndPickBadgeConfiguration = FindAndPickBadgeConfiguration(),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else false,
        automaticSelectionEnabled = if (source.containsKey("automaticSelectionEnabled")) source["automaticSelectionEnabled"] as Boolean else false,
        polygon = if (source.containsKey("polygon")) FindAndPickArOverlayPolygonConfiguration(source["polygon"] as Map<String, Any>) else FindAndPickArOverlayPolygonConfiguration(),
        badge = if (source.containsKey("badge")) FindAndPickBadgeConfiguration(source["badge"] as Map<String, Any>) else FindAndPickBadgeConfiguration(),
    )

    /**
     * JsonConverter turns the object into the map that the constructor above reads.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * polygon and badge go through their own clone rather than being handed to the copy, since
     * every field here is a var.
     */
    fun clone(): ArOverlayFindAndPickConfiguration = ArOverlayFindAndPickConfiguration(
        visible = visible,
        automaticSelectionEnabled = automaticSelectionEnabled,
        polygon = polygon.clone(),
        badge = badge.clone(),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("automaticSelectionEnabled", automaticSelectionEnabled)
        put("polygon", polygon.toJson(config))
        put("badge", badge.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): ArOverlayFindAndPickConfiguration = ArOverlayFindAndPickConfiguration()
    }
}
