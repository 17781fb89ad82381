/*
 * Sets how the polygon over the detected document is drawn: its visibility, stroke and fill
 * colors, stroke width and corner radius. It is read from a map or JSONObject, copied by clone()
 * and written back by toJson() under the same keys. The defaults are repeated in the map
 * constructor.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The polygon drawn over the document the camera detects.
 */
@Parcelize
data class DocumentPolygonConfiguration(
    var visibility: UserGuidanceVisibility = UserGuidanceVisibility.ENABLED,
    var strokeColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var fillColor: GalleroColor = GalleroColor("#00000000", false),
    var strokeWidth: Double = 2.0,
    var cornerRadius: Double = 2.0,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visibility = if (source.containsKey("visibility")) UserGuidanceVisibility.fromJson(source["visibility"] as String) else UserGuidanceVisibility.ENABLED,
        strokeColor = if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        fillColor = if (source.containsKey("fillColor")) GalleroColor(source["fillColor"] as String, false) else GalleroColor("#00000000", false),
        strokeWidth = if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 2.0,
        cornerRadius = if (source.containsKey("cornerRadius")) (source["cornerRadius"] as Number).toDouble() else 2.0,
    )

    /**
     * On the map path, the two sizes are read as any Number and widened to Double. For example,
     * {"strokeWidth": 3} gives 3.0, while cornerRadius stays at 2.0. Colors must be Strings, and
     * visibility goes through UserGuidanceVisibility.fromJson.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Colors are rebuilt from their value rather than cloned; visibility and the two Doubles are
     * copied as they are.
     */
    fun clone(): DocumentPolygonConfiguration = DocumentPolygonConfiguration(
        visibility = visibility,
        strokeColor = GalleroColor(strokeColor.value),
        fillColor = GalleroColor(fillColor.value),
        strokeWidth = strokeWidth,
        cornerRadius = cornerRadius,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("visibility", visibility.toJson())
        put("strokeColor", strokeColor.toJson())
        put("fillColor", fillColor.toJson())
        // JSONObject.put rejects NaN and infinite doubles with a JSONException, so such a width or
        // radius cannot be written.
        put("strokeWidth", strokeWidth)
        put("cornerRadius", cornerRadius)
    }

    companion object {
        @JvmStatic
        fun default(): DocumentPolygonConfiguration = DocumentPolygonConfiguration()
    }
}
