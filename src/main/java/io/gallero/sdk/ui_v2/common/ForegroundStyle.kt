/*
 * Holds a button foreground's icon visibility, colour and text shadow. The map constructor fills
 * missing keys with the same defaults as the primary constructor, and toJson writes the three keys
 * that constructor reads, so the output reads back unchanged.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The foreground of a button: whether its icon shows, its colour and the text's shadow.
 */
@Parcelize
data class ForegroundStyle(
    var iconVisible: Boolean = true,
    var color: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
    var useShadow: Boolean = false,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        iconVisible = if (source.containsKey("iconVisible")) source["iconVisible"] as Boolean else true,
        color = if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("?sbColorOnPrimary", false),
        useShadow = if (source.containsKey("useShadow")) source["useShadow"] as Boolean else false,
    )

    /**
     * A present key of the wrong type fails its cast in the map constructor; for example, a string
     * "true" under "iconVisible" fails the Boolean cast with ClassCastException.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * The colour is rebuilt from its value string, so the copy and this instance hold separate
     * GalleroColor objects.
     */
    fun clone(): ForegroundStyle = ForegroundStyle(
        iconVisible = iconVisible,
        color = GalleroColor(color.value),
        useShadow = useShadow,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("iconVisible", iconVisible)
        put("color", color.toJson())
        put("useShadow", useShadow)
    }

    companion object {
        @JvmStatic
        fun default(): ForegroundStyle = ForegroundStyle()
    }
}
