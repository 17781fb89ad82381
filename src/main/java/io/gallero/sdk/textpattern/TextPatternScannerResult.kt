package io.gallero.sdk.textpattern

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * What the text pattern scanner read: the text, its word and symbol boxes, the recognition
 * confidence and whether the text passed the configured content validator.
 */
@Parcelize
data class TextPatternScannerResult(
    val rawText: String,
    val wordBoxes: List<WordBox>,
    val symbolBoxes: List<SymbolBox>,
    val confidence: Double = 0.0,
    val validationSuccessful: Boolean = false
) : Parcelable {

    /**
     * rawText, wordBoxes and symbolBoxes are required; getValue throws NoSuchElementException when
     * one is missing. confidence and validationSuccessful fall back to their defaults.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        source.getValue("rawText") as String,
        (source.getValue("wordBoxes") as List<Any?>).map { WordBox(it as Map<String, Any?>) },
        (source.getValue("symbolBoxes") as List<Any?>).map { SymbolBox(it as Map<String, Any?>) },
        if (source.containsKey("confidence")) (source["confidence"] as Number).toDouble() else 0.0,
        if (source.containsKey("validationSuccessful")) source["validationSuccessful"] as Boolean else false
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun clone(): TextPatternScannerResult = TextPatternScannerResult(
        rawText, wordBoxes.map { it.clone() }, symbolBoxes.map { it.clone() }, confidence, validationSuccessful)

    /**
     * Writes the keys the map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("rawText", rawText)
        put("wordBoxes", JSONArray().also { for (elem in wordBoxes) it.put(elem.toJson(config)) })
        put("symbolBoxes", JSONArray().also { for (elem in symbolBoxes) it.put(elem.toJson(config)) })
        put("confidence", confidence)
        put("validationSuccessful", validationSuccessful)
    }
}
