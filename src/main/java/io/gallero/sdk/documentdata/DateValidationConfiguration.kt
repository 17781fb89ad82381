package io.gallero.sdk.documentdata

import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A date in the field named fieldTypeName is valid only with a year from minYear to maxYear.
 */
@Parcelize
data class DateValidationConfiguration(
    val minYear: Int = 0,
    val maxYear: Int = 2999,
    val fieldTypeName: String,
) : DocumentDataExtractorConfigurationElement() {

    /**
     * "fieldTypeName" is required; the years default as in the primary constructor.
     */
    constructor(source: Map<String, Any?>) : this(
        minYear = if (source.containsKey("minYear")) (source["minYear"] as Number).toInt() else 0,
        maxYear = if (source.containsKey("maxYear")) (source["maxYear"] as Number).toInt() else 2999,
        fieldTypeName = source.getValue("fieldTypeName") as String,
    )

    override val _type: String
        get() = "DateValidationConfiguration"

    override fun clone(): DocumentDataExtractorConfigurationElement = copy()

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("minYear", minYear)
        put("maxYear", maxYear)
        put("fieldTypeName", fieldTypeName)
    }
}
