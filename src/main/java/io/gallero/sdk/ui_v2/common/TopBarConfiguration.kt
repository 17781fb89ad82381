/*
 * Holds a top bar's title, drawing mode, status bar mode, background colour and cancel button.
 * Nested values are read from sub-maps by their own constructors and written by their own toJson
 * with the same config. The defaults put the title in "?sbColorOnPrimary" over a "?sbColorPrimary"
 * background.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The top bar of a screen: its title, how it is drawn, the status bar over it, its colour and
 * its cancel button.
 */
@Parcelize
data class TopBarConfiguration(
    var title: StyledText = StyledText(color = GalleroColor("?sbColorOnPrimary", false)),
    var mode: TopBarMode = TopBarMode.SOLID,
    var statusBarMode: StatusBarMode = StatusBarMode.LIGHT,
    var backgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(text = "?topBarCancelButton", background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0)),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(color = GalleroColor("?sbColorOnPrimary", false)),
        mode = if (source.containsKey("mode")) TopBarMode.fromJson(source["mode"] as String) else TopBarMode.SOLID,
        statusBarMode = if (source.containsKey("statusBarMode")) StatusBarMode.fromJson(source["statusBarMode"] as String) else StatusBarMode.LIGHT,
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        cancelButton = if (source.containsKey("cancelButton")) ButtonConfiguration(source["cancelButton"] as Map<String, Any?>) else ButtonConfiguration(text = "?topBarCancelButton", background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0)),
    )

    /**
     * Defaults apply per key only at this level: a "title" map without "color" takes StyledText's
     * own default "?sbColorOnSurface", not the "?sbColorOnPrimary" used when "title" is missing
     * entirely. "statusBarMode" must be one of StatusBarMode's names, because fromJson uses
     * valueOf and throws on any other string.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * statusBarMode is an enum constant and is reused as is; title.clone() builds a new
     * StyledText, and cancelButton goes through its own clone().
     */
    fun clone(): TopBarConfiguration = TopBarConfiguration(
        title = title.clone(),
        mode = mode,
        statusBarMode = statusBarMode,
        backgroundColor = GalleroColor(backgroundColor.value),
        cancelButton = cancelButton.clone(),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("title", title.toJson(config))
        put("mode", mode.toJson())
        // Written as the constant's name, which is what StatusBarMode.fromJson expects on read.
        put("statusBarMode", statusBarMode.toJson())
        put("backgroundColor", backgroundColor.toJson())
        put("cancelButton", cancelButton.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): TopBarConfiguration = TopBarConfiguration()
    }
}
