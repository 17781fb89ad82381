/*
 * Holds the guidance shown over the finder: whether it is visible, the title style, its background
 * and the per-state texts held in CheckUserGuidanceStates. Input comes as arguments, a map, or a
 * JSONObject turned into a map. clone copies every nested object, and toJson writes them back
 * under the same keys the map constructor reads.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The user guidance over the finder: its text changes with the scan state.
 */
@Parcelize
data class CheckUserGuidanceConfiguration(
    var visibility: Boolean = true,
    var title: StyledText = StyledText(color = GalleroColor("?sbColorOnPrimary", false)),
    var background: BackgroundStyle = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorSurfaceLow", false), 0.0),
    var statesTitles: CheckUserGuidanceStates = CheckUserGuidanceStates(),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visibility = if (source.containsKey("visibility")) source["visibility"] as Boolean else true,
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any>) else StyledText(color = GalleroColor("?sbColorOnPrimary", false)),
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any>) else BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorSurfaceLow", false), 0.0),
        statesTitles = if (source.containsKey("statesTitles")) CheckUserGuidanceStates(source["statesTitles"] as Map<String, Any>) else CheckUserGuidanceStates(),
    )

    /**
     * A present "background" key replaces the whole default BackgroundStyle. Its inner values then
     * come only from the BackgroundStyle map constructor, not from the two colors and 0.0 given as
     * the default here. A null or non-map value throws on the cast.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Each nested part is cloned, so edits to the copy's title, background or state texts stay off
     * this instance.
     */
    fun clone(): CheckUserGuidanceConfiguration = CheckUserGuidanceConfiguration(
        visibility = visibility,
        title = title.clone(),
        background = background.clone(),
        statesTitles = statesTitles.clone(),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("visibility", visibility)
        put("title", title.toJson(config))
        put("background", background.toJson(config))
        put("statesTitles", statesTitles.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): CheckUserGuidanceConfiguration = CheckUserGuidanceConfiguration()
    }
}
