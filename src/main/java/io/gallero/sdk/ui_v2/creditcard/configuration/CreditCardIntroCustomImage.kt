/*
 * Intro image variant that points to a custom picture by URI. It can be parcelled, built from a
 * map or a JSON object, and written back to JSON with its _type tag beside the uri.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class CreditCardIntroCustomImage(
    var uri: String
) : CreditCardScannerIntroImage(), Parcelable {
    override val `_type` = "CreditCardIntroCustomImage"

    /**
     * Throws if the uri key is missing (getValue) or holds something other than a String (cast).
     */
    constructor(source: Map<String, Any?>) : this(
        source.getValue("uri") as String
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", `_type`)
            put("uri", uri)
        }
    }

    /**
     * The copy shares the same uri string.
     */
    override fun clone(): CreditCardIntroCustomImage {
        return CreditCardIntroCustomImage(
            uri,
        )
    }
}
