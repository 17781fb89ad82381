/*
 * Holds a setting that is given natively, a single optional cancel-button icon, and writes it to a
 * Parcel so it can travel in an Intent bundle.
 */
package io.gallero.sdk.ui.view.mrz.configuration.json

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
class MrzScannerNativeConfiguration(
    var cancelButtonIcon: Int? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * An icon of 5 is written as 1 then 5, and null as a lone 0, so createFromParcel must read in
     * this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // presence marker followed by the value
        val icon = cancelButtonIcon
        if (icon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(icon)
        }
    }

    class Creator : Parcelable.Creator<MrzScannerNativeConfiguration> {
        override fun createFromParcel(parcel: Parcel) = MrzScannerNativeConfiguration(
            if (parcel.readInt() == 0) null else parcel.readInt(),
        )

        override fun newArray(size: Int) = arrayOfNulls<MrzScannerNativeConfiguration>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MrzScannerNativeConfiguration> = Creator()
    }
}

/**
 * Unlike the JSON variant, each entry carries its value, and a null icon yields an empty list.
 */
fun MrzScannerNativeConfiguration.getIterator() = listOfNotNull(
    cancelButtonIcon?.run { MrzScannerNativeParam.CancelButtonIcon(this) }
)
