/*
 * Intro image variant for a one-sided card that carries no data besides its _type tag. Its map and
 * JSON constructors ignore their input, so every source yields an equal object.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class CreditCardIntroOneSideImage() :
    CreditCardScannerIntroImage(), Parcelable {
    override val `_type` = "CreditCardIntroOneSideImage"

    /**
     * The map is not read; any contents give the same result.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", `_type`)
        }
    }

    override fun clone(): CreditCardIntroOneSideImage {
        return CreditCardIntroOneSideImage(
        )
    }

    companion object {
        /**
         * Returns a fresh instance each call and is callable as a static method from Java.
         */
        @JvmStatic
        fun default() = CreditCardIntroOneSideImage()
    }
}
