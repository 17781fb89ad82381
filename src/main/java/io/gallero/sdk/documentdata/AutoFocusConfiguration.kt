/*
 * Holds one flag for the extractor configuration; it is built from a parsed map and written back
 * to JSON with its _type tag.
 */
package io.gallero.sdk.documentdata

import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Whether extraction waits until the camera has focused on the document.
 */
@Parcelize
data class AutoFocusConfiguration(
    val enabled: Boolean = true,
) : DocumentDataExtractorConfigurationElement() {

    /**
     * A missing key gives true. A present value that is null or not a Boolean makes the cast
     * throw.
     */
    constructor(source: Map<String, Any?>) : this(
        enabled = if (source.containsKey("enabled")) source["enabled"] as Boolean else true,
    )

    override val _type: String
        get() = "AutoFocusConfiguration"

    override fun clone(): DocumentDataExtractorConfigurationElement = copy()

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("enabled", enabled)
    }
}
