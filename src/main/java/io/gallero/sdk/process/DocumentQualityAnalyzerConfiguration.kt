package io.gallero.sdk.process

import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import org.json.JSONArray
import org.json.JSONObject

/**
 * Configures a [DocumentQualityAnalyzer]: whether it finds the document's orientation (for
 * rotating the image upright), and the thresholds that grade the quality. No thresholds leave the
 * grading to the engine.
 */
data class DocumentQualityAnalyzerConfiguration(
    val autoRotationEnabled: Boolean = false,
    val qualityThresholds: List<DocumentQualityThreshold> = listOf()
) {

    /**
     * Absent keys keep the defaults.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any>) : this(
        autoRotationEnabled = if (source.containsKey("autoRotationEnabled")) source["autoRotationEnabled"] as Boolean else false,
        qualityThresholds = if (source.containsKey("qualityThresholds"))
            (source["qualityThresholds"] as List<*>).map { DocumentQualityThreshold(it as Map<String, Any>) } else listOf()
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * The keys are those the Map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("autoRotationEnabled", autoRotationEnabled)
            put("qualityThresholds", JSONArray().also { array -> qualityThresholds.forEach { array.put(it.toJson(config)) } })
        }
    }

    fun clone() = DocumentQualityAnalyzerConfiguration(
        autoRotationEnabled = autoRotationEnabled,
        qualityThresholds = qualityThresholds.map { it.clone() }
    )

    companion object {
        @JvmStatic
        fun default() = DocumentQualityAnalyzerConfiguration()
    }
}
