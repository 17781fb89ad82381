package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.frameaccumulation.ResultAccumulationConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * What the extractor reads: how live results are accumulated, the fields left out (by normalized
 * name), the configuration elements and whether cropped document images are returned.
 */
@Parcelize
data class DocumentDataExtractorConfiguration(
    val resultAccumulationConfig: ResultAccumulationConfiguration = ResultAccumulationConfiguration(),
    val fieldExcludeList: List<String> = emptyList(),
    val configurations: List<DocumentDataExtractorConfigurationElement> = emptyList(),
    val returnCrops: Boolean = false,
) : Parcelable {

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Absent keys keep the primary constructor's defaults; each element is built from its "_type".
     */
    constructor(source: Map<String, Any?>) : this(
        resultAccumulationConfig = if (source.containsKey("resultAccumulationConfig"))
            ResultAccumulationConfiguration(source["resultAccumulationConfig"] as Map<String, Any?>)
        else ResultAccumulationConfiguration(),
        fieldExcludeList = if (source.containsKey("fieldExcludeList"))
            (source["fieldExcludeList"] as List<Any?>).map { it as String }
        else emptyList(),
        configurations = if (source.containsKey("configurations"))
            (source["configurations"] as List<Any?>).map { DocumentDataExtractorConfigurationElement(it as Map<String, Any>) }
        else emptyList(),
        returnCrops = if (source.containsKey("returnCrops")) source["returnCrops"] as Boolean else false,
    )

    /**
     * A copy that shares no element with this one.
     */
    fun clone(): DocumentDataExtractorConfiguration = DocumentDataExtractorConfiguration(
        resultAccumulationConfig.clone(),
        fieldExcludeList.toList(),
        configurations.map { it.clone() },
        returnCrops,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("resultAccumulationConfig", resultAccumulationConfig.toJson(config))
        put("fieldExcludeList", JSONArray(fieldExcludeList))
        put("configurations", JSONArray().apply { configurations.forEach { put(it.toJson(config)) } })
        put("returnCrops", returnCrops)
    }
}
