/*
 * Carries the document camera's shutter-button settings as mutable parcelable values and moves
 * them into and out of JSON. A JSONObject goes through JsonConverter.toMap into the map
 * constructor, toJson writes the same four keys back, and clone gives a copy with its own colors.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The shutter button of the document camera.
 */
@Parcelize
data class ShutterButton(
    var enabledInAutoSnappingMode: Boolean = true,
    var accessibilityDescription: String = "?accessibilityDescriptionShutterButton",
    var outerColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
    var innerColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        enabledInAutoSnappingMode = if (source.containsKey("enabledInAutoSnappingMode")) source["enabledInAutoSnappingMode"] as Boolean else true,
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "?accessibilityDescriptionShutterButton",
        outerColor = if (source.containsKey("outerColor")) GalleroColor(source["outerColor"] as String, false) else GalleroColor("?sbColorOnPrimary", false),
        innerColor = if (source.containsKey("innerColor")) GalleroColor(source["innerColor"] as String, false) else GalleroColor("?sbColorOnPrimary", false),
    )

    /**
     * The map constructor's rules apply here too: an absent key takes its default, but a key
     * holding null or a value of the wrong type makes the cast throw instead of falling back.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Rebuilds each color from its value, so the copy holds its own GalleroColor objects;
     * data-class copy() would share them.
     */
    fun clone(): ShutterButton = ShutterButton(
        enabledInAutoSnappingMode = enabledInAutoSnappingMode,
        accessibilityDescription = accessibilityDescription,
        outerColor = GalleroColor(outerColor.value),
        innerColor = GalleroColor(innerColor.value),
    )

    /**
     * The keys must stay identical to the ones the map constructor checks. A renamed key silently
     * reads back as its default.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("enabledInAutoSnappingMode", enabledInAutoSnappingMode)
        put("accessibilityDescription", accessibilityDescription)
        put("outerColor", outerColor.toJson())
        put("innerColor", innerColor.toJson())
    }

    companion object {
        @JvmStatic
        fun default(): ShutterButton = ShutterButton()
    }
}
