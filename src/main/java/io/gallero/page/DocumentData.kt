package io.gallero.page

import org.json.JSONArray
import org.json.JSONObject

/**
 * What a document's JSON file keeps: its id, when it was made, its pages in order, the size limit
 * of its page images (0 for none) and the paths of its PDF and TIFF files.
 */
class DocumentData(
    var uuid: String,
    var creationTimestamp: Long,
    var pages: List<PageData>,
    var documentImageSizeLimit: Int,
    var pdfURI: String,
    var tiffURI: String,
) {
    /**
     * Reads what [toJson] wrote.
     */
    constructor(json: JSONObject) : this(
        uuid = json.getString("uuid"),
        creationTimestamp = json.getLong("creationTimestamp"),
        pages = json.getJSONArray("pages").let { array -> List(array.length()) { PageData(array.getJSONObject(it)) } },
        documentImageSizeLimit = json.optInt("documentImageSizeLimit", 0),
        pdfURI = json.optString("pdfURI"),
        tiffURI = json.optString("tiffURI"),
    )

    fun toJson(): JSONObject = JSONObject().apply {
        put("uuid", uuid)
        put("creationTimestamp", creationTimestamp)
        put("pages", JSONArray(pages.map { it.toJson() }))
        put("documentImageSizeLimit", documentImageSizeLimit)
        put("pdfURI", pdfURI)
        put("tiffURI", tiffURI)
    }
}
