/*
 * A configuration element listing document type names, read from a parsed map and written back to
 * JSON under its _type.
 */
package io.gallero.sdk.documentdata

import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * The addresses of the document types named in documentTypes are parsed into their parts.
 */
@Parcelize
data class DeAddressParserConfiguration(
    val documentTypes: List<String> = emptyList(),
) : DocumentDataExtractorConfigurationElement() {

    /**
     * Each item is cast to String, so a non-string entry throws. A missing key gives an empty
     * list.
     */
    constructor(source: Map<String, Any?>) : this(
        documentTypes = if (source.containsKey("documentTypes"))
            (source["documentTypes"] as List<Any?>).map { it as String }
        else emptyList(),
    )

    override val _type: String
        get() = "DeAddressParserConfiguration"

    /**
     * toList gives the clone its own list.
     */
    override fun clone(): DocumentDataExtractorConfigurationElement = copy(documentTypes = documentTypes.toList())

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("documentTypes", JSONArray(documentTypes))
    }
}
