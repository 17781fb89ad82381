/*
 * Configures a button with a visibility flag, its text, an accessibility description and nested
 * background and foreground styles. Text and description default to empty strings. Screens that
 * need a label pass one in, as CameraPermissionScreen does with "?" keys. Parsing, cloning and
 * serialization each delegate the two nested styles to their own classes.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A button: its text (or localisation key), the description read out by accessibility
 * services, and its background and foreground.
 */
@Parcelize
data class ButtonConfiguration(
    var visible: Boolean = true,
    var text: String = "",
    var accessibilityDescription: String = "",
    var background: BackgroundStyle = BackgroundStyle(),
    var foreground: ForegroundStyle = ForegroundStyle(),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        text = if (source.containsKey("text")) source["text"] as String else "",
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "",
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(),
        foreground = if (source.containsKey("foreground")) ForegroundStyle(source["foreground"] as Map<String, Any?>) else ForegroundStyle(),
    )

    /**
     * Parses via JsonConverter.toMap. A present "text" must be a String, and "background" and
     * "foreground" must be nested maps for the casts to succeed.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Strings and the Boolean are copied as values, while background and foreground go through
     * their own clone methods, so the copy's nested styles are separate objects.
     */
    fun clone(): ButtonConfiguration = ButtonConfiguration(
        visible = visible,
        text = text,
        accessibilityDescription = accessibilityDescription,
        background = background.clone(),
        foreground = foreground.clone(),
    )

    /**
     * Writes five keys matching the map constructor; nested styles get the same config as the
     * button.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("text", text)
        // An empty accessibilityDescription is written as "" rather than left out, so a round trip
        // keeps it empty instead of absent.
        put("accessibilityDescription", accessibilityDescription)
        put("background", background.toJson(config))
        put("foreground", foreground.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): ButtonConfiguration = ButtonConfiguration()
    }
}
