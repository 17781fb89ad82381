package io.gallero.sdk.documentdata

import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Documents not recognised otherwise are read from their machine-readable zone; only those issued
 * by acceptedCountries (three-letter codes) are accepted, all of them when the list is empty.
 */
@Parcelize
data class MrzFallbackConfiguration(
    val acceptedCountries: List<String> = emptyList(),
) : DocumentDataExtractorConfigurationElement() {

    constructor(source: Map<String, Any?>) : this(
        acceptedCountries = if (source.containsKey("acceptedCountries"))
            (source["acceptedCountries"] as List<Any?>).map { it as String }
        else emptyList(),
    )

    override val _type: String
        get() = "MRZFallbackConfiguration"

    override fun clone(): DocumentDataExtractorConfigurationElement = copy(acceptedCountries = acceptedCountries.toList())

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("acceptedCountries", JSONArray(acceptedCountries))
    }
}
