package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * The image of an introduction entry; the subclass is chosen by "_type".
 */
sealed class IntroImage : Parcelable {
    abstract val _type: String

    abstract fun clone(): IntroImage

    abstract fun toJson(config: ToJsonConfiguration): JSONObject

    companion object {
        /** Chooses the subclass by the "_type" key; an unknown or missing type is an error. */
        @JvmStatic
        fun fromJson(source: Map<String, Any>): IntroImage = when (val type = source["_type"]) {
            "DocumentIntroImage" -> DocumentIntroImage(source)
            "MedicalCertificateIntroImage" -> MedicalCertificateIntroImage(source)
            "ReceiptsIntroImage" -> ReceiptsIntroImage(source)
            "IdCardIntroImage" -> IdCardIntroImage(source)
            "CreditCardIntroImage" -> CreditCardIntroImage(source)
            "BrivoNexImage" -> BrivoNexImage(source)
            "NoIntroImage" -> NoIntroImage(source)
            "CustomImage" -> CustomImage(source)
            else -> throw IllegalArgumentException("Unknown IntroImage type: $type")
        }
    }
}
