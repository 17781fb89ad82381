package io.gallero.sdk.document

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.common.ToJsonConfiguration

import json.toMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Parameters used to configure a [DocumentScanner].
 */
data class DocumentScannerParameters(
    /**
     * Value to control the accepted angle score which is used to determine the correct result while frame handling.
     */
    var acceptedAngleScore: Int = 75,
    /**
     * Value to control the accepted relative area size score which is used to determine the correct result while frame handling.
     */
    var acceptedSizeScore: Int = 80,
    /**
     * Value to control the accepted brightness threshold which is used to determine the correct result while frame handling.
     */
    var acceptedBrightnessThreshold: Int = 0,
    /**
     * Value to control the accepted aspect ratio score which is used to determine the correct result while frame handling.
     */
    var acceptedAspectRatioScore: Int = 85,
    /**
     * The potential aspect ratios of the detected documents.
     * This list can contain one or multiple entries to control the valid documents that the the [DocumentScanner] can detect.
     */
    var aspectRatios: List<AspectRatio> = listOf(),
    /**
     * The SDK offers portrait or landscape orientation for the RTU scanner UI.
     * This flag is used to enable automatic fallback to some different scanner parameters (different thresholds
     * corresponding to the orientation mismatch).
     * E.g., if your app runs in the portrait orientation and the user scans a document in the landscape position,
     * then the SDK will ignore some parameters and won't report an error about this mismatch to the user.
     */
    var ignoreOrientationMismatch: Boolean = false
) : Parcelable {

    /**
     * Create [DocumentScannerParameters] from a json serialized object of this class type.
     * @param source Deserialized String-To-Any map of JSON data.
     */
    constructor(source: Map<String, Any?>) : this(
        acceptedAngleScore = if (source.containsKey("acceptedAngleScore")) (source["acceptedAngleScore"] as Number).toInt() else 75,
        acceptedSizeScore = if (source.containsKey("acceptedSizeScore")) (source["acceptedSizeScore"] as Number).toInt() else 80,
        acceptedBrightnessThreshold = if (source.containsKey("acceptedBrightnessThreshold")) (source["acceptedBrightnessThreshold"] as Number).toInt() else 0,
        acceptedAspectRatioScore = if (source.containsKey("acceptedAspectRatioScore")) (source["acceptedAspectRatioScore"] as Number).toInt() else 85,
        aspectRatios = if (source.containsKey("aspectRatios")) (source["aspectRatios"] as List<*>).map { AspectRatio(it as Map<String, Any?>) }.toList() else listOf(),
        ignoreOrientationMismatch = if (source.containsKey("ignoreOrientationMismatch")) source["ignoreOrientationMismatch"] as Boolean else false
    )

    /**
     * Create [DocumentScannerParameters] from a json serialized object of this class type.
     * @param json Deserialized JSON data.
     */
    constructor(json: JSONObject) : this(json.toMap())

    override fun describeContents(): Int = 0
    /**
     * The write order is the wire format. It must match createFromParcel field for field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(acceptedAngleScore)
            writeInt(acceptedSizeScore)
            writeInt(acceptedBrightnessThreshold)
            writeInt(acceptedAspectRatioScore)
            // The count comes first so the reader knows how many AspectRatio entries follow.
            writeInt(aspectRatios.size)
            aspectRatios.forEach { writeParcelable(it, flags) }
            // The boolean is written as 1 or 0, and read back as nonzero means true.
            writeInt(if (ignoreOrientationMismatch) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<DocumentScannerParameters> {
        /**
         * Covers the cast of the list of readParcelable results to List<AspectRatio>.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): DocumentScannerParameters = with(source) {
            // Reads fields in exactly the order writeToParcel wrote them.
            DocumentScannerParameters(
                acceptedAngleScore = readInt(),
                acceptedSizeScore = readInt(),
                acceptedBrightnessThreshold = readInt(),
                acceptedAspectRatioScore = readInt(),
                aspectRatios = MutableList(readInt()) { readParcelable<AspectRatio>(DocumentScannerParameters::class.java.classLoader)} as List<AspectRatio>,
                ignoreOrientationMismatch = readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DocumentScannerParameters?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Android finds the creator through this static field named CREATOR, so it must stay a
         * JvmField with this name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentScannerParameters> = Creator()

        /**
         * These values must stay in step with the constructor defaults and the fallbacks used by
         * the map constructor.
         */
        @JvmStatic
        fun default(): DocumentScannerParameters {
            return DocumentScannerParameters(
                acceptedAngleScore = 75,
                acceptedSizeScore = 80,
                acceptedBrightnessThreshold = 0,
                acceptedAspectRatioScore = 85,
                aspectRatios = listOf(),
                ignoreOrientationMismatch = false
            )
        }
    }

    /**
     * Deep copy: each AspectRatio is cloned into a new list, so changing the clone leaves this
     * instance untouched.
     */
    fun clone(): DocumentScannerParameters {
        return DocumentScannerParameters(
            acceptedAngleScore = acceptedAngleScore,
            acceptedSizeScore = acceptedSizeScore,
            acceptedBrightnessThreshold = acceptedBrightnessThreshold,
            acceptedAspectRatioScore = acceptedAspectRatioScore,
            aspectRatios = aspectRatios.map { it.clone() },
            ignoreOrientationMismatch = ignoreOrientationMismatch
        )
    }

    /**
     * Serialize this object into a JSON object accordingly to the given json configuration parameters.
     * @param config Configuration parameter for JSON serialization. Used to determine if objects should be serialized completely or by reference, that are not transferred to the plugin.
     */
    @Throws(JSONException::class)
    fun toJson(config:ToJsonConfiguration = ToJsonConfiguration.default()):JSONObject {
        // The keys match those read by the map constructor, so output from toJson can be read
        // back. aspectRatios is always written, as an empty array when the list is empty.
        val json = JSONObject()
        json.put("acceptedAngleScore", acceptedAngleScore)
        json.put("acceptedSizeScore", acceptedSizeScore)
        json.put("acceptedBrightnessThreshold", acceptedBrightnessThreshold)
        json.put("acceptedAspectRatioScore", acceptedAspectRatioScore)
        JSONArray().also {
            aspectRatios.forEach { object_ ->
                it.put(object_.toJson(config))
            }
            json.put("aspectRatios", it)
        }
        json.put("ignoreOrientationMismatch", ignoreOrientationMismatch)
        return json
    }
}
