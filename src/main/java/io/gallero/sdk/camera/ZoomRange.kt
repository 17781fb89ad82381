/*
 * Holds a zoom-ratio interval that is normalised on construction. Both bounds are clamped into
 * 0.2..100 and swapped if reversed. It can be passed through a Parcel or Java serialization.
 */
package io.gallero.sdk.camera

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ZoomRange constructor(
    var minZoomRatio: Float = MIN_ZOOM, // Minimum Zoom Ratio
    var maxZoomRatio: Float = MAX_ZOOM  // Maximum Zoom Ratio
): Parcelable, Serializable {
    companion object {
        const val MAX_ZOOM = 100f
        const val MIN_ZOOM = 0.2f

        @JvmField val CREATOR: Parcelable.Creator<ZoomRange> = ParcelCreator()
    }

    /**
     * Example: ZoomRange(150f, 0.1f) clamps to 100 and 0.2, then swaps to min 0.2 and max 100. The
     * properties are public vars, so later assignments bypass this normalisation.
     */
    init {
        minZoomRatio = this.minZoomRatio.coerceIn(MIN_ZOOM, MAX_ZOOM)
        maxZoomRatio = this.maxZoomRatio.coerceIn(MIN_ZOOM, MAX_ZOOM)
        // Swap the bounds when they were passed in reverse order
        if (this.minZoomRatio > this.maxZoomRatio) {
            // Inside with, this is the old minimum, captured before minZoomRatio is overwritten.
            with (this.minZoomRatio) {
                this@ZoomRange.minZoomRatio = this@ZoomRange.maxZoomRatio
                this@ZoomRange.maxZoomRatio = this
            }
        }
    }

    class ParcelCreator : Parcelable.Creator<ZoomRange> {
        override fun createFromParcel(parcel: Parcel) = ZoomRange(
            minZoomRatio = parcel.readFloat(),
            maxZoomRatio = parcel.readFloat()
        )
        override fun newArray(size: Int): kotlin.Array<ZoomRange?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(minZoomRatio)
        out.writeFloat(maxZoomRatio)
    }
}
