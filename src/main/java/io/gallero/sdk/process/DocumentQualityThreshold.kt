/*
 * Holds two doubles, symbolQuality and symbolRatio, and carries them between a string-keyed map,
 * JSON and an Android Parcel. The map constructor is the main decoding path, and the JSON
 * constructor first turns its object into a map with JsonConverter. writeToParcel and CREATOR must
 * read and write the fields in the same order.
 */
package io.gallero.sdk.process

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import org.json.JSONObject

data class DocumentQualityThreshold(
        val symbolQuality: Double,
        val symbolRatio: Double
) : Parcelable {

    /**
     * getValue throws NoSuchElementException on a missing key, and a non-numeric value fails the
     * Number cast; an integer such as 3 becomes 3.0.
     */
    constructor(source: Map<String, Any>) : this(
            symbolQuality = (source.getValue("symbolQuality") as Number).toDouble(),
            symbolRatio = (source.getValue("symbolRatio") as Number).toDouble()
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
    * Returns this DocumentQualityThreshold object serialized to a JSONObject.
    */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("symbolQuality", symbolQuality)
            put("symbolRatio", symbolRatio)
        }
    }

    /**
     * Both fields are immutable doubles, so the copy shares no state with the original.
     */
    fun clone() = DocumentQualityThreshold(
            symbolQuality = symbolQuality,
            symbolRatio = symbolRatio
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes symbolQuality then symbolRatio, the exact order createFromParcel reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(symbolQuality)
        parcel.writeDouble(symbolRatio)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentQualityThreshold> = object : Parcelable.Creator<DocumentQualityThreshold> {

            override fun createFromParcel(parcel: Parcel): DocumentQualityThreshold {
                return DocumentQualityThreshold(
                        symbolQuality = parcel.readDouble(),
                        symbolRatio = parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<DocumentQualityThreshold?> {
                return arrayOfNulls(size)
            }
        }

    }
}
