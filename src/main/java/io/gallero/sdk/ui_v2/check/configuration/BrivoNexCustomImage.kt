/*
 * An intro image that carries one URI string. It can be built from a map, from a JSON object
 * (through toMap) or from a parcel. toJson writes the "_type" tag plus the URI, and writeToParcel
 * stores only the URI. The constructors, toJson and the parcel pair must agree on the "uri" field.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.toMap
import org.json.JSONException
import org.json.JSONObject

data class BrivoNexCustomImage(
    var uri: String,
) : FennoNexIntroImage(), Parcelable {

    /**
     * getValue throws if "uri" is absent, and the cast throws if the value is null or not a
     * String.
     */
    constructor(source: Map<String, Any?>) :
        this(source.getValue("uri") as String)

    constructor(json: JSONObject) :
        this(json.toMap())

    override val _type: String
        get() = "BrivoNexCustomImage"

    override fun cloneIntroImage(): FennoNexIntroImage = clone()

    fun clone(): BrivoNexCustomImage {
        return BrivoNexCustomImage(
            uri,
        )
    }

    /**
     * The config argument is ignored, and the "_type" literal must match the _type property so
     * readers can pick this subclass.
     */
    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", "BrivoNexCustomImage")
            put("uri", uri)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uri)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrivoNexCustomImage> = Creator()
    }

    class Creator : Parcelable.Creator<BrivoNexCustomImage> {
        override fun createFromParcel(parcel: Parcel): BrivoNexCustomImage {
            // The !! makes a parcel whose string is null fail, which matches writeToParcel writing
            // the non-null uri.
            return BrivoNexCustomImage(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BrivoNexCustomImage?> {
            return arrayOfNulls(size)
        }
    }
}
