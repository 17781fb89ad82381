/*
 * Holds how one barcode's card is styled in its selected and deselected states: a title and
 * subtitle StyledText for each state, a PolygonStyle background for each, and whether the image
 * shows. An object comes from the defaults, from a map in which each present key replaces one
 * default, or from a JSONObject that is first turned into such a map. toJson writes the same seven
 * keys that the map constructor reads, and clone copies each nested part. The two states share the
 * same default text keys and colours. They differ only in the background, which uses
 * ?sbColorPositive when selected and ?sbColorSurface when deselected, both with a stroke width of
 * 0.0.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A barcode's card over the camera: its texts, image and background, selected or not.
 */
@Parcelize
data class BarcodeItemConfiguration(
    var imageVisible: Boolean = true,
    var titleSelected: StyledText = StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
    var subtitleSelected: StyledText = StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var titleDeselected: StyledText = StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
    var subtitleDeselected: StyledText = StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var backgroundSelected: PolygonStyle = PolygonStyle(strokeColor = GalleroColor("?sbColorPositive", false), fillColor = GalleroColor("?sbColorPositive", false), strokeWidth = 0.0),
    var backgroundDeselected: PolygonStyle = PolygonStyle(strokeColor = GalleroColor("?sbColorSurface", false), fillColor = GalleroColor("?sbColorSurface", false), strokeWidth = 0.0),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        imageVisible = if (source.containsKey("imageVisible")) source["imageVisible"] as Boolean else true,
        titleSelected = if (source.containsKey("titleSelected")) StyledText(source["titleSelected"] as Map<String, Any>) else StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
        subtitleSelected = if (source.containsKey("subtitleSelected")) StyledText(source["subtitleSelected"] as Map<String, Any>) else StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        titleDeselected = if (source.containsKey("titleDeselected")) StyledText(source["titleDeselected"] as Map<String, Any>) else StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
        subtitleDeselected = if (source.containsKey("subtitleDeselected")) StyledText(source["subtitleDeselected"] as Map<String, Any>) else StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        backgroundSelected = if (source.containsKey("backgroundSelected")) PolygonStyle(source["backgroundSelected"] as Map<String, Any>) else PolygonStyle(strokeColor = GalleroColor("?sbColorPositive", false), fillColor = GalleroColor("?sbColorPositive", false), strokeWidth = 0.0),
        backgroundDeselected = if (source.containsKey("backgroundDeselected")) PolygonStyle(source["backgroundDeselected"] as Map<String, Any>) else PolygonStyle(strokeColor = GalleroColor("?sbColorSurface", false), fillColor = GalleroColor("?sbColorSurface", false), strokeWidth = 0.0),
    )

    /**
     * Goes through JsonConverter.toMap and then the map constructor, so the same fallbacks apply
     * there. A key that is present but holds a value of the wrong type, null included, makes the
     * cast throw instead of falling back to the default.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * imageVisible is a Boolean and is copied by value. Every other field is passed through its
     * own clone() rather than shared by reference with this object.
     */
    fun clone(): BarcodeItemConfiguration = BarcodeItemConfiguration(
        imageVisible = imageVisible,
        titleSelected = titleSelected.clone(),
        subtitleSelected = subtitleSelected.clone(),
        titleDeselected = titleDeselected.clone(),
        subtitleDeselected = subtitleDeselected.clone(),
        backgroundSelected = backgroundSelected.clone(),
        backgroundDeselected = backgroundDeselected.clone(),
    )

    /**
     * The config is handed down to each nested toJson. The keys written are exactly those the map
     * constructor looks up, so the output can be passed back through the JSONObject constructor.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("imageVisible", imageVisible)
        put("titleSelected", titleSelected.toJson(config))
        put("subtitleSelected", subtitleSelected.toJson(config))
        put("titleDeselected", titleDeselected.toJson(config))
        put("subtitleDeselected", subtitleDeselected.toJson(config))
        put("backgroundSelected", backgroundSelected.toJson(config))
        put("backgroundDeselected", backgroundDeselected.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): BarcodeItemConfiguration = BarcodeItemConfiguration()
    }
}
