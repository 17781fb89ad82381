/*
 * Holds whether swipe-to-delete is on and the two colors it uses, and moves them between
 * arguments, a map or JSONObject, a parcel and JSON. Any map key left out takes the primary
 * constructor's default. clone rebuilds both colors from their values, so the copy can be changed
 * on its own.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Deleting a barcode of the list by swiping it.
 */
@Parcelize
data class SwipeToDelete(
    var enabled: Boolean = true,
    var backgroundColor: GalleroColor = GalleroColor("?sbColorNegative", false),
    var iconColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        enabled = if (source.containsKey("enabled")) source["enabled"] as Boolean else true,
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorNegative", false),
        iconColor = if (source.containsKey("iconColor")) GalleroColor(source["iconColor"] as String, false) else GalleroColor("?sbColorOnPrimary", false),
    )

    /**
     * The JSONObject is turned into a map first, so JSON and map input share the same defaults. An
     * "enabled" key holding null or a non-Boolean throws on the cast instead of falling back to
     * true.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    fun clone(): SwipeToDelete = SwipeToDelete(
        enabled = enabled,
        backgroundColor = GalleroColor(backgroundColor.value),
        iconColor = GalleroColor(iconColor.value),
    )

    /**
     * Writes the same three keys the map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("enabled", enabled)
        put("backgroundColor", backgroundColor.toJson())
        put("iconColor", iconColor.toJson())
    }

    companion object {
        @JvmStatic
        fun default(): SwipeToDelete = SwipeToDelete()
    }
}
