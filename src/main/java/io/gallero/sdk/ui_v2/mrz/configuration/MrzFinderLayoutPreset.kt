package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

/**
 * Base class of the MRZ finder layout presets.
 */
sealed class MrzFinderLayoutPreset : Parcelable {
    /**
     * Must equal the "_type" string that invoke matches. The JSON tags spell "MRZ" in capitals, as
     * in "TwoLineMRZFinderLayoutPreset", unlike the Kotlin class names, so renaming a class does
     * not change its tag. A missing, null or unmatched "_type" reaches the else branch and throws
     * IllegalArgumentException. Adding a subclass needs a matching branch there.
     */
    abstract val _type: String

    /**
     * Gets the JSON representation of this MRZ finder layout preset.
     *
     * @param config The optional parameter [ToJsonConfiguration] to tune the serialization.
     *
     * @return The JSON representation.
     */
    @Throws(JSONException::class)
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    /**
     * Creates a copy of this MRZ finder layout preset.
     *
     * @return The copy of this preset.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    abstract fun clonePreset(): MrzFinderLayoutPreset

    /**
     * Collection of publicly available static functions to create MRZ finder layout presets.
     */
    companion object {
        /**
         * Creates a new two-line MRZ finder layout preset.
         */
        @JvmStatic
        fun twoLineMrzFinderLayoutPreset() = TwoLineMrzFinderLayoutPreset()

        /**
         * Creates a new three-line MRZ finder layout preset.
         */
        @JvmStatic
        fun threeLineMrzFinderLayoutPreset() = ThreeLineMrzFinderLayoutPreset()

        /**
         * Creates a new no-layout MRZ finder layout preset.
         */
        @JvmStatic
        fun noLayoutPreset() = NoLayoutPreset()

        /**
         * Creates a MRZ finder layout preset from JSON representation.
         *
         * Example of JSON:
         * ```json
         * {
         *          "_type": "NoLayoutPreset"
         * }
         * ```
         *
         * @param source The JSON representation.
         * @return The deserialized MRZ finder layout preset.
         * @throws IllegalArgumentException If unknown finder layout preset type is provided.
         */
        @JvmStatic
        @Suppress("FunctionName", "RedundantSuppression")
        operator fun invoke(source: Map<String, Any?>): MrzFinderLayoutPreset =
            when (source["_type"]) {
                "NoLayoutPreset" -> NoLayoutPreset(source)
                "TwoLineMRZFinderLayoutPreset" -> TwoLineMrzFinderLayoutPreset(source)
                "ThreeLineMRZFinderLayoutPreset" -> ThreeLineMrzFinderLayoutPreset(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
    }
}
