package io.gallero.sdk.frameaccumulation

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * How results of consecutive frames are accumulated before one is reported: a value counts once it
 * was seen on minEqualFrameCount frames, looking back at most maxAccumulatedFrameCount frames.
 */
@Parcelize
data class ResultAccumulationConfiguration(
    val minEqualFrameCount: Int = 4,
    val maxAccumulatedFrameCount: Int = 10,
) : Parcelable {

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * An absent key keeps the default of the primary constructor.
     */
    constructor(source: Map<String, Any?>) : this(
        minEqualFrameCount = if (source.containsKey("minEqualFrameCount")) (source["minEqualFrameCount"] as Number).toInt() else 4,
        maxAccumulatedFrameCount = if (source.containsKey("maxAccumulatedFrameCount")) (source["maxAccumulatedFrameCount"] as Number).toInt() else 10,
    )

    fun clone(): ResultAccumulationConfiguration = copy()

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("minEqualFrameCount", minEqualFrameCount)
        put("maxAccumulatedFrameCount", maxAccumulatedFrameCount)
    }
}
