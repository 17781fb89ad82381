/*
 * An intro image with no fields of its own. Every constructor, clone, default() and
 * createFromParcel returns a new instance with nothing to set. toJson emits only the "_type" tag.
 * The parcel form is a single int that is written and then read back and ignored.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.toMap
import org.json.JSONException
import org.json.JSONObject

class BrivoNexDefaultImage() : FennoNexIntroImage(), Parcelable {

    /**
     * Map contents are ignored, so any map, including an empty one, gives the same image.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap())

    override val _type: String
        get() = "BrivoNexDefaultImage"

    override fun cloneIntroImage(): FennoNexIntroImage = clone()

    fun clone(): BrivoNexDefaultImage {
        return BrivoNexDefaultImage(
        )
    }

    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", "BrivoNexDefaultImage")
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // One int is written so that createFromParcel has something to read. The two methods must
        // stay paired, or later values in a shared parcel would be read from the wrong position.
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrivoNexDefaultImage> = Creator()

        @JvmStatic
        fun default(): BrivoNexDefaultImage = BrivoNexDefaultImage()
    }

    class Creator : Parcelable.Creator<BrivoNexDefaultImage> {
        override fun createFromParcel(parcel: Parcel): BrivoNexDefaultImage {
            // The value is discarded; reading it only advances past what writeToParcel wrote.
            parcel.readInt()
            return BrivoNexDefaultImage()
        }

        override fun newArray(size: Int): Array<BrivoNexDefaultImage?> {
            return arrayOfNulls(size)
        }
    }
}
