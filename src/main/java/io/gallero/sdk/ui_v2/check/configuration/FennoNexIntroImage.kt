package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * The image of the check scanner's introduction; the subclass is chosen by "_type".
 */
sealed class FennoNexIntroImage : Parcelable {
    abstract val _type: String

    abstract fun cloneIntroImage(): FennoNexIntroImage

    abstract fun toJson(config: ToJsonConfiguration): JSONObject

    companion object {
        /** Chooses the subclass by the "_type" key; an unknown or missing type is an error. */
        @JvmStatic
        fun fromJson(source: Map<String, Any?>): FennoNexIntroImage = when (val type = source["_type"]) {
            "BrivoNexDefaultImage" -> BrivoNexDefaultImage(source)
            "BrivoNexCustomImage" -> BrivoNexCustomImage(source)
            "CheckNoImage" -> CheckNoImage(source)
            else -> throw IllegalArgumentException("Unknown FennoNexIntroImage type: $type")
        }
    }
}
