/*
 * Holds whether the progress animation shows, its color and its duration. These move between
 * arguments, a map, a JSONObject, a parcel and JSON, and any map key left out takes the primary
 * constructor's default.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The progress animation drawn around the finder while a check is being scanned.
 */
@Parcelize
data class CheckScanningProgressConfiguration(
    var enabled: Boolean = true,
    var progressColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var animationDuration: Int = 1000,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        enabled = if (source.containsKey("enabled")) source["enabled"] as Boolean else true,
        progressColor = if (source.containsKey("progressColor")) GalleroColor(source["progressColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        animationDuration = if (source.containsKey("animationDuration")) (source["animationDuration"] as Number).toInt() else 1000,
    )

    /**
     * The duration is read as any Number and converted with toInt. A value of 1500.9 from JSON
     * becomes 1500, and a Long such as 3000000000 wraps to -1294967296 instead of failing.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Only the color needs rebuilding; the Boolean and the Int are plain values.
     */
    fun clone(): CheckScanningProgressConfiguration = CheckScanningProgressConfiguration(
        enabled = enabled,
        progressColor = GalleroColor(progressColor.value),
        animationDuration = animationDuration,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("enabled", enabled)
        put("progressColor", progressColor.toJson())
        // Written as an Int, so a value that was read from 1500.9 comes back out as 1500.
        put("animationDuration", animationDuration)
    }

    companion object {
        @JvmStatic
        fun default(): CheckScanningProgressConfiguration = CheckScanningProgressConfiguration()
    }
}
