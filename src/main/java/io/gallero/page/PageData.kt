/*
 * Converts a page's record to and from org.json objects through toJson and the JSONObject
 * constructor. The id, the polygon and the four file paths are required when reading and always
 * written. Filters and the three enums are optional: they are written only when non-null, with
 * each enum stored by its name. Reading a missing optional key gives null, while an empty filters
 * array gives an empty list, so null and empty stay distinct through the round trip.
 */
package io.gallero.page

import android.graphics.PointF
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.process.DocumentQuality
import json.toMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * What a document's JSON file keeps of one of its pages: the page's id, the filters and polygon
 * of its document image, what was detected on it, where its image came from and its image files.
 */
data class PageData(
    val uuid: String,
    val filters: List<ParametricFilter>?,
    val polygon: List<PointF>,
    val documentDetectionStatus: DocumentDetectionStatus?,
    val documentQuality: DocumentQuality?,
    val source: PageImageSource?,
    val originalFileUri: String,
    val documentFileUri: String,
    val unfilteredDocumentFileUri: String,
    val documentPreviewFileUri: String,
) {
    /**
     * Reads what [toJson] wrote. Missing optional keys give null.
     */
    constructor(json: JSONObject) : this(
        uuid = json.getString("uuid"),
        filters = json.optJSONArray("filters")?.let { array ->
            List(array.length()) { ParametricFilter(array.getJSONObject(it).toMap()) }
        },
        polygon = json.getJSONArray("polygon").let { array ->
            List(array.length()) {
                val point = array.getJSONObject(it)
                // Floats are widened for JSON and narrowed back, so the round trip is exact: 0.1f
                // is written as 0.10000000149011612 and reads back as 0.1f.
                PointF(point.getDouble("x").toFloat(), point.getDouble("y").toFloat())
            }
        },
        documentDetectionStatus = json.optString("documentDetectionStatus").takeIf { it.isNotEmpty() }
            ?.let { DocumentDetectionStatus.valueOf(it) },
        documentQuality = json.optString("documentQuality").takeIf { it.isNotEmpty() }
            ?.let { DocumentQuality.valueOf(it) },
        source = json.optString("source").takeIf { it.isNotEmpty() }?.let { PageImageSource.valueOf(it) },
        originalFileUri = json.getString("originalFileUri"),
        documentFileUri = json.getString("documentFileUri"),
        unfilteredDocumentFileUri = json.getString("unfilteredDocumentFileUri"),
        documentPreviewFileUri = json.getString("documentPreviewFileUri"),
    )

    /**
     * Null values are left out.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("uuid", uuid)
        // Each filter is written by its own toJson; reading turns each object back into a map for
        // the ParametricFilter constructor.
        filters?.let { put("filters", JSONArray(it.map { filter -> filter.toJson() })) }
        put("polygon", JSONArray(polygon.map { JSONObject().put("x", it.x.toDouble()).put("y", it.y.toDouble()) }))
        // An enum name written here must still exist when it is read, since valueOf throws
        // IllegalArgumentException for an unknown name.
        documentDetectionStatus?.let { put("documentDetectionStatus", it.name) }
        documentQuality?.let { put("documentQuality", it.name) }
        source?.let { put("source", it.name) }
        put("originalFileUri", originalFileUri)
        put("documentFileUri", documentFileUri)
        put("unfilteredDocumentFileUri", unfilteredDocumentFileUri)
        put("documentPreviewFileUri", documentPreviewFileUri)
    }
}
