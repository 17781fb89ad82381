/*
 * A stateless intro image variant that carries only its type tag "DocumentIntroImage". Every
 * construction path (map, JSON, parcel or clone) yields an empty instance, and toJson writes only
 * the _type key.
 */
package io.gallero.sdk.ui_v2.document.configuration

import json.JsonConverter

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONObject

class DocumentIntroImage() : IntroImage(), Parcelable {
  override val _type = "DocumentIntroImage"
    companion object {
        @JvmStatic
        fun default() =DocumentIntroImage()

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentIntroImage> = Creator()
    }

    class Creator : Parcelable.Creator<DocumentIntroImage> {
        override fun createFromParcel(parcel: Parcel): DocumentIntroImage {
            // Consumes the marker int that writeToParcel writes, so the parcel position stays
            // aligned. Its value is not checked.
            parcel.readInt()
            return DocumentIntroImage()
        }

        override fun newArray(size: Int): Array<DocumentIntroImage?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * The map's contents are ignored, since there is no state to read.
     */
    constructor(source: Map<String, Any>) : this()
    constructor(json: JSONObject) :this(JsonConverter.toMap(json))
    public override  fun clone()=DocumentIntroImage()
    public override  fun toJson(config: ToJsonConfiguration): JSONObject{
        return JSONObject().apply {
            put("_type", "DocumentIntroImage")
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No state to store; only a marker value is written
        parcel.writeInt(1)
    }
}
