/*
 * Carries a captured image's orientation and whether it was captured automatically, so it can be
 * passed through a Parcel or Java serialization.
 */
package io.gallero.sdk.camera

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class CaptureInfo(
    val imageOrientation: Int,
    val isCapturedAutomatically: Boolean
): Parcelable, Serializable {
    class ParcelCreator : Parcelable.Creator<CaptureInfo> {
        /**
         * Reads the fields in the same order writeToParcel writes them. The boolean travels as an
         * int, and any nonzero value reads back as true.
         */
        override fun createFromParcel(parcel: Parcel) = CaptureInfo(
            imageOrientation = parcel.readInt(),
            isCapturedAutomatically = parcel.readInt() != 0
        )
        override fun newArray(size: Int): kotlin.Array<CaptureInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(imageOrientation)
        out.writeInt(if (isCapturedAutomatically) 1 else 0)
    }
    companion object { @JvmField val CREATOR: Parcelable.Creator<CaptureInfo> = ParcelCreator() }
}
