/*
 * Holds a pop-up menu entry's title text, accessibility text and icon. The title and icon are read
 * from nested maps by the StyledText and IconStyle constructors, written by their own toJson and
 * copied by their own clone.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * An entry of a pop-up menu: its title and its icon.
 */
@Parcelize
data class PopupMenuItem(
    var title: StyledText = StyledText(),
    var accessibilityDescription: String = "",
    var icon: IconStyle = IconStyle(),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(),
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "",
        icon = if (source.containsKey("icon")) IconStyle(source["icon"] as Map<String, Any?>) else IconStyle(),
    )

    /**
     * A present "title" sub-map replaces the whole default StyledText, and its missing keys take
     * StyledText's defaults; for example, {"title": {"text": "Edit"}} gives visible true and
     * colour "?sbColorOnSurface".
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    fun clone(): PopupMenuItem = PopupMenuItem(
        title = title.clone(),
        accessibilityDescription = accessibilityDescription,
        icon = icon.clone(),
    )

    /**
     * config is passed on to the title and icon serialisers.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("title", title.toJson(config))
        put("accessibilityDescription", accessibilityDescription)
        put("icon", icon.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): PopupMenuItem = PopupMenuItem()
    }
}
