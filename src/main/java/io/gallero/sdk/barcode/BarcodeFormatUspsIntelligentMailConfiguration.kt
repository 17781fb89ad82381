/*
 * Holds the settings for one four-state barcode format (a regex filter, a minimum size score and a
 * quiet-zone flag), each with a default, and moves them between object, key/value map, JSON and
 * Android Parcel. The map constructor reads the same three keys that toJson writes, and toJson
 * also adds a _type tag that the map constructor does not read back. writeToParcel writes the
 * three fields in the order the CREATOR reads them, so the two must change together.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import io.gallero.sdk.common.ToJsonConfiguration
import json.toMap
import org.json.JSONException
import org.json.JSONObject

@Keep
data class BarcodeFormatUspsIntelligentMailConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false
) : BarcodeFormatFourStateConfigurationBase(),
    Parcelable {
    /**
     * Static methods of [BarcodeFormatUspsIntelligentMailConfiguration] class.
     */
    companion object {
        @JvmStatic
        @Keep
        fun default(): BarcodeFormatUspsIntelligentMailConfiguration = BarcodeFormatUspsIntelligentMailConfiguration()

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<BarcodeFormatUspsIntelligentMailConfiguration> =
            object : Parcelable.Creator<BarcodeFormatUspsIntelligentMailConfiguration> {
                // Reads the fields in exactly the order writeToParcel writes them: a string, then
                // a double, then an int where any non-zero value means true. Reordering either
                // side shifts every later field. The !! throws if the string slot held null.
                override fun createFromParcel(parcel: Parcel) = BarcodeFormatUspsIntelligentMailConfiguration(
                    parcel.readString()!!,
                    parcel.readDouble(),
                    parcel.readInt() != 0
                )
                override fun newArray(size: Int): Array<BarcodeFormatUspsIntelligentMailConfiguration?> = arrayOfNulls(size)
            }
    }

    @Keep
    override val _type: String = "BarcodeFormatUSPSIntelligentMailConfiguration"

    /**
     * Creates a copy of [BarcodeFormatUspsIntelligentMailConfiguration] object.
     * @return The copy of [BarcodeFormatUspsIntelligentMailConfiguration].
     */
    override fun clone(): BarcodeFormatUspsIntelligentMailConfiguration =
        BarcodeFormatUspsIntelligentMailConfiguration(
            regexFilter = this.regexFilter,
            minimumSizeScore = this.minimumSizeScore,
            addAdditionalQuietZone = this.addAdditionalQuietZone
        )

    /**
     * Creates [BarcodeFormatUspsIntelligentMailConfiguration] object from a map.
     * @param source [Map] The map to deserialize from.
     */
    constructor(
        source: Map<String, Any?>
    ) : this(
        regexFilter = if (!source.containsKey("regexFilter")) "" else (source["regexFilter"] as String),
        minimumSizeScore = if (!source.containsKey("minimumSizeScore")) 0.0 else (source["minimumSizeScore"] as Number).toDouble(),
        addAdditionalQuietZone = if (!source.containsKey("addAdditionalQuietZone")) false else (source["addAdditionalQuietZone"] as Boolean)
    )

    /**
     * The JSON is first turned into a map, so a missing key falls back to the same defaults as the
     * map constructor: an empty filter, 0.0 and false.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Serializes [BarcodeFormatUspsIntelligentMailConfiguration] to JSON object.
     */
    @Throws(JSONException::class)
    override fun toJson(
        config: ToJsonConfiguration
    ): JSONObject {
        val json = JSONObject()
        // _type is written ahead of the fields, but the map constructor never reads it back.
        // config is not consulted anywhere in this method.
        json.put("_type", _type)
        json.put("regexFilter", regexFilter)
        json.put("minimumSizeScore", minimumSizeScore)
        json.put("addAdditionalQuietZone", addAdditionalQuietZone)
        return json
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(regexFilter)
        out.writeDouble(minimumSizeScore)
        // The boolean is stored as 1 or 0 because the CREATOR turns it back into a boolean with a
        // non-zero test.
        out.writeInt(if (addAdditionalQuietZone) 1 else 0)
    }

    override fun describeContents(): Int = 0
}
