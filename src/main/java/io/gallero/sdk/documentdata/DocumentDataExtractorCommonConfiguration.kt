/*
 * A configuration element holding the accepted type names, built from a parsed map and written to
 * JSON with its _type tag. Next to it, matches compares a string with a root type's type.name.
 */
package io.gallero.sdk.documentdata

import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentdata.entity.RootDocumentType
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * The document types the extractor accepts, by their type names.
 */
@Parcelize
data class DocumentDataExtractorCommonConfiguration(
    val acceptedDocumentTypes: List<String> = emptyList(),
) : DocumentDataExtractorConfigurationElement() {

    /**
     * A missing key gives an empty list, and a non-string item makes its cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        acceptedDocumentTypes = if (source.containsKey("acceptedDocumentTypes"))
            (source["acceptedDocumentTypes"] as List<Any?>).map { it as String }
        else emptyList(),
    )

    override val _type: String
        get() = "DocumentDataExtractorCommonConfiguration"

    /**
     * toList keeps the clone from sharing the list.
     */
    override fun clone(): DocumentDataExtractorConfigurationElement = copy(acceptedDocumentTypes = acceptedDocumentTypes.toList())

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("acceptedDocumentTypes", JSONArray(acceptedDocumentTypes))
    }
}

/**
 * Whether the type name [docType] names [rootType].
 */
internal fun matches(rootType: RootDocumentType, docType: String): Boolean = rootType.type.name == docType
