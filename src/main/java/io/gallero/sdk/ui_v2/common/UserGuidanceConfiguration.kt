/*
 * Holds the settings for a guidance text shown over the camera: whether it shows, a styled title
 * and a background style. An instance comes from the defaults, from a map, or from a JSONObject,
 * which goes through JsonConverter.toMap into the map constructor. toJson writes the same three
 * keys back out. clone builds a new instance using the title's and background's own clone methods.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The hint shown to the user over the camera, on its background.
 */
@Parcelize
data class UserGuidanceConfiguration(
    var visible: Boolean = true,
    var title: StyledText = StyledText(color = GalleroColor("?sbColorOnPrimary", false)),
    var background: BackgroundStyle = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorSurfaceLow", false), 0.0),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(color = GalleroColor("?sbColorOnPrimary", false)),
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorSurfaceLow", false), 0.0),
    )

    /**
     * Each key is optional. However, a key that is present with a null or wrongly typed value
     * makes the cast in the map constructor throw instead of using the default.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    fun clone(): UserGuidanceConfiguration = UserGuidanceConfiguration(
        visible = visible,
        title = title.clone(),
        background = background.clone(),
    )

    /**
     * The keys written here are the ones the map constructor reads. The config value is passed
     * down to the title and background only.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("title", title.toJson(config))
        put("background", background.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): UserGuidanceConfiguration = UserGuidanceConfiguration()
    }
}
