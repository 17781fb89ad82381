package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

/**
 * Each subclass writes its own tag under "_type" in toJson, and invoke dispatches on that tag, so
 * the two have to stay in step for JSON to round-trip.
 */
sealed class MrzScannerIntroImage : Parcelable {
    /**
     * Here the tag equals the simple class name, for example "MrzIntroNoImage". A missing or null
     * "_type", or any other value, throws IllegalArgumentException in invoke.
     */
    abstract val _type: String

    /**
     * Creates a deep copy of this MRZ Scanner intro image description.
     */
    abstract fun cloneImage(): MrzScannerIntroImage

    /**
     * Gets the JSON representation of this MRZ scanner intro image.
     *
     * @param config The optional parameter [ToJsonConfiguration] to tune the serialization.
     *
     * @return The JSON representation.
     */
    @Throws(JSONException::class)
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    /**
     * Collection of publicly available static functions to create MRZ scanner intro images.
     */
    companion object {
        /**
         * Factory function to create a [MrzIntroDefaultImage].
         */
        @JvmStatic
        fun mrzIntroDefaultImage(): MrzIntroDefaultImage = MrzIntroDefaultImage()

        /**
         * Factory function to create a [MrzIntroNoImage].
         */
        @JvmStatic
        fun mrzIntroNoImage(): MrzIntroNoImage = MrzIntroNoImage()

        /**
         * Factory function to create a [MrzIntroCustomImage].
         */
        @JvmStatic
        fun mrzIntroCustomImage(uri: String): MrzIntroCustomImage =
            MrzIntroCustomImage(uri = uri)

        /**
         * Creates a MRZ intro image description from JSON representation.
         *
         * Example of JSON:
         * ```json
         * {
         *      "_type": "MrzIntroNoImage"
         * }
         *
         * ```
         *
         * @param source The JSON representation.
         * @return The deserialized intro image description.
         * @throws IllegalArgumentException If an unknown [source] type is provided.
         */
        @JvmStatic
        @Suppress("FunctionName", "RedundantSuppression")
        operator fun invoke(source: Map<String, Any?>): MrzScannerIntroImage =
            when (source["_type"]) {
                "MrzIntroDefaultImage" -> MrzIntroDefaultImage(source)
                "MrzIntroNoImage" -> MrzIntroNoImage(source)
                "MrzIntroCustomImage" -> MrzIntroCustomImage(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
    }
}
