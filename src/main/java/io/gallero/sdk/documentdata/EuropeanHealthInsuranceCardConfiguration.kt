/*
 * A configuration element with an optional issuing country, converted to and from a map and JSON
 * by the country's enum name.
 */
package io.gallero.sdk.documentdata

import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The country whose health insurance cards are expected; null accepts any issuing country.
 */
@Parcelize
data class EuropeanHealthInsuranceCardConfiguration(
    val expectedCountry: EuropeanHealthInsuranceCardIssuingCountry? = null,
) : DocumentDataExtractorConfigurationElement() {

    /**
     * A missing key or a null value gives null. An unknown name throws from fromJson.
     */
    constructor(source: Map<String, Any?>) : this(
        expectedCountry = (source["expectedCountry"] as String?)?.let { EuropeanHealthInsuranceCardIssuingCountry.fromJson(it) },
    )

    override val _type: String
        get() = "EuropeanHealthInsuranceCardConfiguration"

    override fun clone(): DocumentDataExtractorConfigurationElement = copy()

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        // null is written as JSON null, so the key stays present.
        put("expectedCountry", expectedCountry?.toJson() ?: JSONObject.NULL)
    }
}
