/*
 * Holds the output options of the document flow: the analysis mode, the image size limit, the page
 * scan limit and an optional default filter. It converts them between a map, a JSONObject and
 * back. The map constructor uses each key only when it is present and otherwise keeps the default.
 * toJson writes the same keys but leaves out defaultFilter when it is null, and the map
 * constructor reads a missing or JSON-null defaultFilter as null, so null survives the round trip.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.imagefilters.ParametricFilter
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * What the document flow produces: how pages are analysed, their size limit, how many may be scanned (0: no limit) and
 * the filter a new page gets (none: null).
 */
@Parcelize
data class DocumentScanningOutputSettings(
    var documentAnalysisMode: DocumentAnalysisMode = DocumentAnalysisMode.FILTERED_DOCUMENT,
    var documentImageSizeLimit: Int = 0,
    var pagesScanLimit: Int = 0,
    var defaultFilter: ParametricFilter? = null,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        documentAnalysisMode = if (source.containsKey("documentAnalysisMode")) DocumentAnalysisMode.fromJson(source["documentAnalysisMode"] as String) else DocumentAnalysisMode.FILTERED_DOCUMENT,
        documentImageSizeLimit = if (source.containsKey("documentImageSizeLimit")) (source["documentImageSizeLimit"] as Number).toInt() else 0,
        pagesScanLimit = if (source.containsKey("pagesScanLimit")) (source["pagesScanLimit"] as Number).toInt() else 0,
        defaultFilter = source["defaultFilter"]?.takeIf { it != JSONObject.NULL }?.let { ParametricFilter(it as Map<String, Any?>) },
    )

    /**
     * Converts the JSON with JsonConverter.toMap first. The numbers may arrive as any Number type,
     * which the map constructor narrows with toInt, so 1500.9 becomes 1500.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Copies the fields into a new object. defaultFilter is passed as the same reference, so the
     * original and the clone point to one ParametricFilter.
     */
    fun clone(): DocumentScanningOutputSettings = DocumentScanningOutputSettings(
        documentAnalysisMode = documentAnalysisMode,
        documentImageSizeLimit = documentImageSizeLimit,
        pagesScanLimit = pagesScanLimit,
        defaultFilter = defaultFilter,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Written from documentAnalysisMode.toJson(). The map constructor reads this key back by
        // casting it to String and passing it to DocumentAnalysisMode.fromJson.
        put("documentAnalysisMode", documentAnalysisMode.toJson())
        put("documentImageSizeLimit", documentImageSizeLimit)
        put("pagesScanLimit", pagesScanLimit)
        // Skipped when defaultFilter is null, instead of writing JSON null. Both an absent key and
        // JSON null read back as null.
        defaultFilter?.let { put("defaultFilter", it.toJson()) }
    }

    companion object {
        /**
         * Lets Java callers write DocumentScanningOutputSettings.default() without going through
         * Companion.
         */
        @JvmStatic
        fun default(): DocumentScanningOutputSettings = DocumentScanningOutputSettings()
    }
}
