/*
 * Holds the MRZ scanner's frame accumulation settings. They are built from a JSON object or a map,
 * written back to JSON, and copied with clone.
 */
package io.gallero.sdk.mrz

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.frameaccumulation.ResultAccumulationConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * How many frames must agree on a zone before it is reported.
 */
@Parcelize
data class MrzScannerConfiguration(
    val frameAccumulationConfiguration: ResultAccumulationConfiguration = ResultAccumulationConfiguration(),
) : Parcelable {

    /**
     * Goes through the map constructor, so JSON input follows the same key rules.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * A missing frameAccumulationConfiguration key gives the default settings. A value that is
     * present must be a non-null map, or the cast throws.
     */
    constructor(source: Map<String, Any?>) : this(
        frameAccumulationConfiguration = if (source.containsKey("frameAccumulationConfiguration"))
            ResultAccumulationConfiguration(source["frameAccumulationConfiguration"] as Map<String, Any?>)
        else ResultAccumulationConfiguration(),
    )

    /**
     * Copies the nested settings through their own clone instead of sharing the reference.
     */
    fun clone(): MrzScannerConfiguration = MrzScannerConfiguration(frameAccumulationConfiguration.clone())

    /**
     * config is passed on to the nested settings' toJson.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("frameAccumulationConfiguration", frameAccumulationConfiguration.toJson(config))
    }
}
