package io.gallero.sdk.textpattern

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * The map constructor falls back to 0, 3, 2 and DefaultContentValidator only when a key is absent,
 * and these must match the property defaults. A key that is present with a null value fails the
 * Number cast.
 */
@Parcelize
data class TextPatternScannerConfiguration(

    /**
     * Resolution limit for the recognition.
     *
     * The default value is `0`.
     */
    var ocrResolutionLimit: Int = 0,

    /**
     * Maximum number of the camera frames that will be accumulated for scanning.
     *
     * The default value is `3`.
     */
    var maximumNumberOfAccumulatedFrames: Int = 3,

    /**
     * The minimum number of the required camera frames with an equal scanning result.
     *
     * The default value is `2`.
     */
    var minimumNumberOfRequiredFramesWithEqualScanningResult: Int = 2,

    /**
     * The content validation filter for your custom data types. Check the [ContentValidator] documentation for further details.
     */
    var validator: ContentValidator = DefaultContentValidator()
) : Parcelable {


    companion object {
        /**
         * Each call builds a new instance, so callers may mutate the returned vars without
         * affecting other callers.
         */
        @JvmStatic
        fun default() = TextPatternScannerConfiguration()
    }

    /**
     * deserializer constructor
     * @param source: parsed from Json object map
     * */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        ocrResolutionLimit = if (source.containsKey("ocrResolutionLimit")) (source["ocrResolutionLimit"] as Number).toInt() else 0,
        maximumNumberOfAccumulatedFrames = if (source.containsKey("maximumNumberOfAccumulatedFrames")) (source["maximumNumberOfAccumulatedFrames"] as Number).toInt() else 3,
        minimumNumberOfRequiredFramesWithEqualScanningResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualScanningResult")) (source["minimumNumberOfRequiredFramesWithEqualScanningResult"] as Number).toInt() else 2,
        validator = if (source.containsKey("validator")) ContentValidator(source["validator"] as Map<String, Any?>) else DefaultContentValidator()
    )

    /**
     * deserializer constructor
     * @param json: a JSONObject
     * */
    constructor(json: JSONObject) : this(source = json.toMap())

    /**
     * The validator goes through its own clone() rather than being assigned directly. The Int
     * fields are values and are simply copied.
     */
    fun clone(): TextPatternScannerConfiguration = TextPatternScannerConfiguration(
        ocrResolutionLimit = this.ocrResolutionLimit,
        maximumNumberOfAccumulatedFrames = this.maximumNumberOfAccumulatedFrames,
        minimumNumberOfRequiredFramesWithEqualScanningResult = this.minimumNumberOfRequiredFramesWithEqualScanningResult,
        validator = this.validator.clone()
    )

    /**
     * Every field is written, so a round trip through the map constructor never reaches its
     * fallback values.
     */
    @Throws(JSONException::class)
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ) = JSONObject()

        .put("ocrResolutionLimit", ocrResolutionLimit)

        .put("maximumNumberOfAccumulatedFrames", maximumNumberOfAccumulatedFrames)

        .put("minimumNumberOfRequiredFramesWithEqualScanningResult", minimumNumberOfRequiredFramesWithEqualScanningResult)

        .put("validator", validator.toJson(config))

}
