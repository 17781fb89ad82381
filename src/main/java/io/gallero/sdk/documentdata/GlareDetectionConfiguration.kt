/*
 * A configuration element with one glare threshold, read from a parsed map and written to JSON
 * with its _type tag.
 */
package io.gallero.sdk.documentdata

import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A frame whose glare exceeds glareDetectionThreshold (0 to 1) is not extracted from.
 */
@Parcelize
data class GlareDetectionConfiguration(
    val glareDetectionThreshold: Double = 0.9,
) : DocumentDataExtractorConfigurationElement() {

    /**
     * Any Number is accepted and widened, so an integer 1 becomes 1.0. A missing key gives 0.9,
     * and a value that is not a Number throws.
     */
    constructor(source: Map<String, Any?>) : this(
        glareDetectionThreshold = if (source.containsKey("glareDetectionThreshold"))
            (source["glareDetectionThreshold"] as Number).toDouble()
        else 0.9,
    )

    override val _type: String
        get() = "GlareDetectionConfiguration"

    override fun clone(): DocumentDataExtractorConfigurationElement = copy()

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("glareDetectionThreshold", glareDetectionThreshold)
    }
}
