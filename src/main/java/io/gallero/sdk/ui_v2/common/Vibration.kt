package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Whether the device vibrates on a successful scan.
 */
@Parcelize
data class Vibration(
    var enabled: Boolean = false,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        enabled = if (source.containsKey("enabled")) source["enabled"] as Boolean else false,
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    fun clone(): Vibration = Vibration(
        enabled = enabled,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("enabled", enabled)
    }

    companion object {
        @JvmStatic
        fun default(): Vibration = Vibration()
    }
}
