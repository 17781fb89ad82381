/*
 * Holds whether the find-and-pick polygons are shown, plus one PolygonStyle for each of three
 * barcode states. It moves them between a map or JSONObject, a deep copy and JSON. Each state is
 * read, cloned and written by PolygonStyle's own map constructor, clone and toJson. This class
 * only picks the keys and gives each state its own default stroke colour, leaving the other style
 * fields at PolygonStyle's defaults.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The polygons of the find-and-pick mode: not yet, partly and fully picked, or not expected.
 */
@Parcelize
data class FindAndPickArOverlayPolygonConfiguration(
    var visible: Boolean = true,
    var partiallyScanned: PolygonStyle = PolygonStyle(strokeColor = GalleroColor("?sbColorWarning", false)),
    var rejected: PolygonStyle = PolygonStyle(strokeColor = GalleroColor("?sbColorSurface", false)),
    var completed: PolygonStyle = PolygonStyle(strokeColor = GalleroColor("?sbColorPositive", false)),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        partiallyScanned = if (source.containsKey("partiallyScanned")) PolygonStyle(source["partiallyScanned"] as Map<String, Any>) else PolygonStyle(strokeColor = GalleroColor("?sbColorWarning", false)),
        rejected = if (source.containsKey("rejected")) PolygonStyle(source["rejected"] as Map<String, Any>) else PolygonStyle(strokeColor = GalleroColor("?sbColorSurface", false)),
        completed = if (source.containsKey("completed")) PolygonStyle(source["completed"] as Map<String, Any>) else PolygonStyle(strokeColor = GalleroColor("?sbColorPositive", false)),
    )

    /**
     * Only a missing state key brings in the default chosen here. A missing "completed" gives
     * stroke "?sbColorPositive", fill "#00000000", width 3.0 and radius 5.0. A present map is read
     * by PolygonStyle alone, so {"completed": {}} gets stroke "?sbColorSurface", not
     * "?sbColorPositive". A present key that is not a map makes the cast throw.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Each PolygonStyle is cloned, not shared, so editing the copy's styles leaves this instance's
     * styles untouched; visible is a plain Boolean.
     */
    fun clone(): FindAndPickArOverlayPolygonConfiguration = FindAndPickArOverlayPolygonConfiguration(
        visible = visible,
        partiallyScanned = partiallyScanned.clone(),
        rejected = rejected.clone(),
        completed = completed.clone(),
    )

    /**
     * The same config is handed to every nested style, and the four keys match those the map
     * constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("partiallyScanned", partiallyScanned.toJson(config))
        put("rejected", rejected.toJson(config))
        put("completed", completed.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): FindAndPickArOverlayPolygonConfiguration = FindAndPickArOverlayPolygonConfiguration()
    }
}
