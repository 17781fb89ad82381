package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * The image of the credit card scanner's introduction; the subclass is chosen by "_type".
 */
sealed class CreditCardScannerIntroImage : Parcelable {
    abstract val _type: String

    abstract fun clone(): CreditCardScannerIntroImage

    abstract fun toJson(config: ToJsonConfiguration): JSONObject

    companion object {
        /** Chooses the subclass by the "_type" key; an unknown or missing type is an error. */
        @JvmStatic
        fun fromJson(source: Map<String, Any?>): CreditCardScannerIntroImage = when (val type = source["_type"]) {
            "CreditCardIntroOneSideImage" -> CreditCardIntroOneSideImage(source)
            "CreditCardIntroTwoSidesImage" -> CreditCardIntroTwoSidesImage(source)
            "CreditCardNoImage" -> CreditCardNoImage(source)
            "CreditCardIntroCustomImage" -> CreditCardIntroCustomImage(source)
            else -> throw IllegalArgumentException("Unknown CreditCardScannerIntroImage type: $type")
        }
    }
}
