package io.gallero.sdk.textpattern

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Decides which recognized text the text pattern scanner accepts. The JSON form names the
 * validator in "_type".
 */
sealed interface ContentValidator : Parcelable {

    fun clone(): ContentValidator

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    companion object {
        /**
         * Reads a validator from its JSON map; an unknown "_type" throws IllegalArgumentException.
         */
        operator fun invoke(source: Map<String, Any?>): ContentValidator =
            when (val type = source["_type"]) {
                "DefaultContentValidator" -> DefaultContentValidator()
                else -> throw IllegalArgumentException("Unknown content validator type: $type")
            }
    }
}

/**
 * Accepts any recognized text.
 */
@Parcelize
class DefaultContentValidator : ContentValidator {

    override fun clone(): DefaultContentValidator = DefaultContentValidator()

    override fun toJson(config: ToJsonConfiguration): JSONObject =
        JSONObject().put("_type", "DefaultContentValidator")
}
