/*
 * Intro image variant for a card with two sides that carries no data besides its _type tag. Both
 * the map and JSON constructors discard their input, so any source yields the same object.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class CreditCardIntroTwoSidesImage() :
    CreditCardScannerIntroImage(), Parcelable {
    override val `_type` = "CreditCardIntroTwoSidesImage"

    /**
     * No key of the map is read.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", `_type`)
        }
    }

    override fun clone(): CreditCardIntroTwoSidesImage {
        return CreditCardIntroTwoSidesImage(
        )
    }

    companion object {
        /**
         * Returns a new instance on every call and is exposed as a static method to Java callers.
         */
        @JvmStatic
        fun default() = CreditCardIntroTwoSidesImage()
    }
}
