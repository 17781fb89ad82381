/*
 * Holds whether the success beep plays and which SoundType it uses. It reads back through a map or
 * JSONObject whatever toJson writes, with a default for each missing key.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The beep on a successful scan: whether it plays and which one.
 */
@Parcelize
data class Sound(
    var successBeepEnabled: Boolean = true,
    var soundType: SoundType = SoundType.MODERN_BEEP,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        successBeepEnabled = if (source.containsKey("successBeepEnabled")) source["successBeepEnabled"] as Boolean else true,
        soundType = if (source.containsKey("soundType")) SoundType.fromJson(source["soundType"] as String) else SoundType.MODERN_BEEP,
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * SoundType is an enum, so the constant is reused as is and there is nothing to copy.
     */
    fun clone(): Sound = Sound(
        successBeepEnabled = successBeepEnabled,
        soundType = soundType,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("successBeepEnabled", successBeepEnabled)
        // Written as the constant's name, which SoundType.fromJson reads back with valueOf. That
        // lookup is case-sensitive, so "classic_beep" would throw IllegalArgumentException.
        put("soundType", soundType.toJson())
    }

    companion object {
        @JvmStatic
        fun default(): Sound = Sound()
    }
}
