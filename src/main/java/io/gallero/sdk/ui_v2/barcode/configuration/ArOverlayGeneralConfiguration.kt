/*
 * Holds the AR overlay settings of the single and multiple modes and converts them between a JSON
 * map, a JSONObject, a copy and JSON output. The map constructor takes each of the six keys only
 * when it is present and otherwise uses the value of the matching parameter default. A present key
 * with a null or differently typed value fails its cast rather than falling back.
 * barcodeItemInfoPosition travels as a string through fromJson and toJson; the other nested values
 * use their own map constructors.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BadgeStyle
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The AR overlay of the single and multiple scanning modes.
 */
@Parcelize
data class ArOverlayGeneralConfiguration(
    var visible: Boolean = false,
    var counterBadge: BadgeStyle = BadgeStyle(),
    var automaticSelectionEnabled: Boolean = true,
    var barcodeItemInfoPosition: BarcodeItemInfoPosition = BarcodeItemInfoPosition.BELOW,
    var polygon: ArOverlayPolygonConfiguration = ArOverlayPolygonConfiguration(),
    var barcodeItemConfiguration: BarcodeItemConfiguration = BarcodeItemConfiguration(),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else false,
        counterBadge = if (source.containsKey("counterBadge")) BadgeStyle(source["counterBadge"] as Map<String, Any>) else BadgeStyle(),
        automaticSelectionEnabled = if (source.containsKey("automaticSelectionEnabled")) source["automaticSelectionEnabled"] as Boolean else true,
        barcodeItemInfoPosition = if (source.containsKey("barcodeItemInfoPosition")) BarcodeItemInfoPosition.fromJson(source["barcodeItemInfoPosition"] as String) else BarcodeItemInfoPosition.BELOW,
        polygon = if (source.containsKey("polygon")) ArOverlayPolygonConfiguration(source["polygon"] as Map<String, Any>) else ArOverlayPolygonConfiguration(),
        barcodeItemConfiguration = if (source.containsKey("barcodeItemConfiguration")) BarcodeItemConfiguration(source["barcodeItemConfiguration"] as Map<String, Any>) else BarcodeItemConfiguration(),
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * barcodeItemInfoPosition and the two booleans are reused as they are, while the three nested
     * objects go through clone.
     */
    fun clone(): ArOverlayGeneralConfiguration = ArOverlayGeneralConfiguration(
        visible = visible,
        counterBadge = counterBadge.clone(),
        automaticSelectionEnabled = automaticSelectionEnabled,
        barcodeItemInfoPosition = barcodeItemInfoPosition,
        polygon = polygon.clone(),
        barcodeItemConfiguration = barcodeItemConfiguration.clone(),
    )

    /**
     * config is passed on to counterBadge, polygon and barcodeItemConfiguration; the position and
     * the booleans are written without it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("counterBadge", counterBadge.toJson(config))
        put("automaticSelectionEnabled", automaticSelectionEnabled)
        put("barcodeItemInfoPosition", barcodeItemInfoPosition.toJson())
        put("polygon", polygon.toJson(config))
        put("barcodeItemConfiguration", barcodeItemConfiguration.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): ArOverlayGeneralConfiguration = ArOverlayGeneralConfiguration()
    }
}
