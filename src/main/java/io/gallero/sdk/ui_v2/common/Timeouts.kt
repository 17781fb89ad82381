package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Scanner timeouts in milliseconds: the delay before scanning starts and the time after which
 * the screen cancels itself (0: never).
 */
@Parcelize
data class Timeouts(
    var autoCancelTimeout: Int = 0,
    var initialScanDelay: Long = 0L,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        autoCancelTimeout = if (source.containsKey("autoCancelTimeout")) (source["autoCancelTimeout"] as Number).toInt() else 0,
        initialScanDelay = if (source.containsKey("initialScanDelay")) (source["initialScanDelay"] as Number).toLong() else 0L,
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    fun clone(): Timeouts = Timeouts(
        autoCancelTimeout = autoCancelTimeout,
        initialScanDelay = initialScanDelay,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("autoCancelTimeout", autoCancelTimeout)
        put("initialScanDelay", initialScanDelay)
    }

    companion object {
        @JvmStatic
        fun default(): Timeouts = Timeouts()
    }
}
