package io.gallero.sdk.creditcard

import io.gallero.sdk.common.ToJsonConfiguration

import json.JsonConverter

import org.json.JSONObject

/**
 * The credit card scanner's configuration: its scanning mode.
 */
data class CreditCardScannerConfiguration(
    var scanningMode: CreditCardScanningMode = CreditCardScanningMode.LIVE
) {
    companion object {
        @JvmStatic
        fun default() = CreditCardScannerConfiguration()
    }

    /**
     * A missing key falls back to the default; a present key holding null, a non-string or an
     * unknown name throws.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("scanningMode"))
            CreditCardScanningMode.fromJson(source["scanningMode"] as String)
        else
            CreditCardScanningMode.LIVE
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    fun clone() = copy()

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("scanningMode", scanningMode.toJson())
    }
}
