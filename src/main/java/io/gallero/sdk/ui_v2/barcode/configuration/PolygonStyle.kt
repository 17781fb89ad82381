/*
 * Holds the stroke and fill colours, stroke width and corner radius of a polygon, and moves them
 * between a map or JSONObject, a copy and JSON. FindAndPickArOverlayPolygonConfiguration builds
 * three of these, overriding only the stroke colour and keeping the rest of these defaults.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The outline and fill of a barcode's polygon or card.
 */
@Parcelize
data class PolygonStyle(
    var strokeColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var fillColor: GalleroColor = GalleroColor("#00000000", false),
    var strokeWidth: Double = 3.0,
    var cornerRadius: Double = 5.0,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        strokeColor = if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        fillColor = if (source.containsKey("fillColor")) GalleroColor(source["fillColor"] as String, false) else GalleroColor("#00000000", false),
        strokeWidth = if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 3.0,
        cornerRadius = if (source.containsKey("cornerRadius")) (source["cornerRadius"] as Number).toDouble() else 5.0,
    )

    /**
     * In the map constructor, width and radius may be any Number and become Double, so 2 becomes
     * 2.0. Colours must be Strings. A present key holding null or another type throws at its cast.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Colours are rebuilt from their value with GalleroColor's one-argument constructor; the two
     * Doubles are copied.
     */
    fun clone(): PolygonStyle = PolygonStyle(
        strokeColor = GalleroColor(strokeColor.value),
        fillColor = GalleroColor(fillColor.value),
        strokeWidth = strokeWidth,
        cornerRadius = cornerRadius,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("strokeColor", strokeColor.toJson())
        put("fillColor", fillColor.toJson())
        // org.json's put for a double throws JSONException on NaN or infinite values, so such a
        // width or radius cannot be written.
        put("strokeWidth", strokeWidth)
        put("cornerRadius", cornerRadius)
    }

    companion object {
        @JvmStatic
        fun default(): PolygonStyle = PolygonStyle()
    }
}
