/*
 * Intro image variant meaning no picture is shown. It holds only its _type tag, and its map and
 * JSON constructors ignore their input.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class CreditCardNoImage() :
    CreditCardScannerIntroImage(), Parcelable {
    override val `_type` = "CreditCardNoImage"

    /**
     * Map contents are ignored.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", `_type`)
        }
    }

    override fun clone(): CreditCardNoImage {
        return CreditCardNoImage(
        )
    }

    companion object {
        /**
         * Gives a fresh instance on each call and is static for Java callers.
         */
        @JvmStatic
        fun default() = CreditCardNoImage()
    }
}
