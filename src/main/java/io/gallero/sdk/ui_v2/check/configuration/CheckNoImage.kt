/*
 * Marks the choice of no intro image as its own stateless subtype. All construction paths return
 * an instance with nothing to set. JSON holds only its "_type" tag. The parcel form is one int
 * that is written and then read back and ignored.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.toMap
import org.json.JSONException
import org.json.JSONObject

class CheckNoImage() : FennoNexIntroImage(), Parcelable {

    /**
     * Any map is accepted and its contents are ignored.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap())

    override val _type: String
        get() = "CheckNoImage"

    override fun cloneIntroImage(): FennoNexIntroImage = clone()

    fun clone(): CheckNoImage {
        return CheckNoImage(
        )
    }

    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", "CheckNoImage")
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This single int is read and discarded by createFromParcel, and the pair must stay matched to
     * keep later parcel reads aligned.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckNoImage> = Creator()

        /**
         * Each call builds a new instance instead of returning a shared one.
         */
        @JvmStatic
        fun default(): CheckNoImage = CheckNoImage()
    }

    class Creator : Parcelable.Creator<CheckNoImage> {
        override fun createFromParcel(parcel: Parcel): CheckNoImage {
            parcel.readInt()
            return CheckNoImage()
        }

        override fun newArray(size: Int): Array<CheckNoImage?> {
            return arrayOfNulls(size)
        }
    }
}
