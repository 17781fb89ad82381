package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * The image of the text pattern scanner's introduction; the subclass is chosen by "_type".
 */
sealed class TextPatternScannerIntroImage : Parcelable {
    abstract val _type: String

    abstract fun clone(): TextPatternScannerIntroImage

    abstract fun toJson(config: ToJsonConfiguration): JSONObject

    companion object {
        /** Chooses the subclass by the "_type" key; an unknown or missing type is an error. */
        @JvmStatic
        fun fromJson(source: Map<String, Any?>): TextPatternScannerIntroImage = when (val type = source["_type"]) {
            "TextPatternIntroMeterDevice" -> TextPatternIntroMeterDevice(source)
            "TextPatternIntroShippingContainer" -> TextPatternIntroShippingContainer(source)
            "TextPatternIntroGeneralField" -> TextPatternIntroGeneralField(source)
            "TextPatternIntroAlphabeticField" -> TextPatternIntroAlphabeticField(source)
            "TextPatternIntroNoImage" -> TextPatternIntroNoImage(source)
            "TextPatternIntroCustomImage" -> TextPatternIntroCustomImage(source)
            else -> throw IllegalArgumentException("Unknown TextPatternScannerIntroImage type: $type")
        }
    }
}
