/*
 * Holds whether the AR polygons show and their selected and deselected styles, with the same map,
 * JSONObject, clone and toJson conversions as the other overlay configurations. Both default
 * styles use a transparent fill, "#00000000", and differ only in the stroke colour reference. The
 * map constructor repeats those defaults inline, so any change to a default has to be made in both
 * places.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The polygons drawn over the barcodes the camera sees, selected or not.
 */
@Parcelize
data class ArOverlayPolygonConfiguration(
    var visible: Boolean = true,
    var deselected: PolygonStyle = PolygonStyle(strokeColor = GalleroColor("?sbColorSurface", false), fillColor = GalleroColor("#00000000", false)),
    var selected: PolygonStyle = PolygonStyle(strokeColor = GalleroColor("?sbColorPositive", false), fillColor = GalleroColor("#00000000", false)),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        deselected = if (source.containsKey("deselected")) PolygonStyle(source["deselected"] as Map<String, Any>) else PolygonStyle(strokeColor = GalleroColor("?sbColorSurface", false), fillColor = GalleroColor("#00000000", false)),
        selected = if (source.containsKey("selected")) PolygonStyle(source["selected"] as Map<String, Any>) else PolygonStyle(strokeColor = GalleroColor("?sbColorPositive", false), fillColor = GalleroColor("#00000000", false)),
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Each style goes through its own clone rather than being shared with the copy.
     */
    fun clone(): ArOverlayPolygonConfiguration = ArOverlayPolygonConfiguration(
        visible = visible,
        deselected = deselected.clone(),
        selected = selected.clone(),
    )

    /**
     * Writes the three keys the map constructor reads and passes config on to both styles.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("deselected", deselected.toJson(config))
        put("selected", selected.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): ArOverlayPolygonConfiguration = ArOverlayPolygonConfiguration()
    }
}
