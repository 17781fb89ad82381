/*
 * Holds optional native scanner settings and carries them across Android Parcels. writeToParcel
 * writes each field as a presence int followed by its value. CREATOR.createFromParcel reads them
 * back in the same fixed order, so an unset field comes back as null rather than as a default.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import android.os.Parcel
import android.os.Parcelable

/** A collection of native parameters related to the scanning of the documents. */
class FinderDocumentScannerNativeConfiguration(
    var delayAfterFocusCompleteMs: Long? = null,
    var drawPolygonShadows: Boolean? = null,
    var shutterSoundEnabled: Boolean? = null,
    var forceMaxSnappingSize: Boolean? = null,
    var hardwareSnapButton: Int? = null
) : Parcelable {
    /**
     * Only ints and longs are written, with no file descriptors, so no special content flags are
     * reported.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Each value is preceded by a presence flag: 1 followed by the value if set, otherwise 0.
            delayAfterFocusCompleteMs?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            drawPolygonShadows?.let {
                writeInt(1)
                // Booleans are stored as the ints 1 or 0 and read back with a != 0 test.
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            shutterSoundEnabled?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            forceMaxSnappingSize?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            hardwareSnapButton?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
        }
    }

    /**
     * Each read must follow writeToParcel field by field, because moving one would shift every
     * later read. Example: with only delayAfterFocusCompleteMs = 500 set, the parcel holds 1,
     * 500L, 0, 0, 0, 0, which reads back as 500 followed by four nulls.
     */
    companion object CREATOR : Parcelable.Creator<FinderDocumentScannerNativeConfiguration> {
        override fun createFromParcel(parcel: Parcel): FinderDocumentScannerNativeConfiguration {
            return FinderDocumentScannerNativeConfiguration(
                delayAfterFocusCompleteMs = if (parcel.readInt() != 0) parcel.readLong() else null,
                drawPolygonShadows = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                shutterSoundEnabled = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                forceMaxSnappingSize = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                hardwareSnapButton = if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<FinderDocumentScannerNativeConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
