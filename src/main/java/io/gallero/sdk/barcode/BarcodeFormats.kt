/*
 * Groups barcode formats into fixed, read-only preset lists: one-dimensional, two-dimensional,
 * postal, pharma, common and all. The lists live on the companion, so every caller shares them.
 * The lists overlap; for example, CODE_32 appears in oned, pharma and all. Instances carry no
 * state: the map and JSON constructors ignore their input, toJson returns an empty object, and
 * clone and default each return a fresh instance. In a Parcel the object is a single int, written
 * on the way out and skipped on the way back in.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import io.gallero.sdk.common.ToJsonConfiguration
import json.toMap
import org.json.JSONObject

/**
 * The class declares no properties, so every instance holds the same nothing. Equality is still by
 * reference, because this is a plain class rather than a data class.
 */
@Keep
class BarcodeFormats() : Parcelable {
    /**
     * Static methods of [BarcodeFormats] class.
     */
    companion object {
        /**
         * Default one-dimensional barcode formats supported by the
         * Barcode Scanner SDK.
         */
        @JvmStatic
        @Keep
        @Suppress("unused")
        val oned: List<BarcodeFormat> =
            listOf(
                BarcodeFormat.CODABAR,
                BarcodeFormat.CODE_11,
                BarcodeFormat.CODE_25,
                BarcodeFormat.CODE_32,
                BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128,
                BarcodeFormat.DATABAR,
                BarcodeFormat.DATABAR_EXPANDED,
                BarcodeFormat.DATABAR_LIMITED,
                BarcodeFormat.EAN_8,
                BarcodeFormat.EAN_13,
                BarcodeFormat.IATA_2_OF_5,
                BarcodeFormat.INDUSTRIAL_2_OF_5,
                BarcodeFormat.ITF,
                BarcodeFormat.MSI_PLESSEY,
                BarcodeFormat.PHARMA_CODE,
                BarcodeFormat.PZN_7,
                BarcodeFormat.PZN_8,
                BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E
            )

        /**
         * Default two-dimensional barcode formats supported by the
         * Barcode Scanner SDK.
         */
        @JvmStatic
        @Keep
        @Suppress("unused")
        val twod: List<BarcodeFormat> =
            listOf(
                BarcodeFormat.AZTEC,
                BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.MAXI_CODE,
                BarcodeFormat.MICRO_QR_CODE,
                BarcodeFormat.MICRO_PDF_417,
                BarcodeFormat.PDF_417,
                BarcodeFormat.QR_CODE,
                BarcodeFormat.RMQR_CODE
            )

        /**
         * Default postal barcode formats supported by the
         * Barcode Scanner SDK.
         */
        @JvmStatic
        @Keep
        @Suppress("unused")
        val postal: List<BarcodeFormat> =
            listOf(
                BarcodeFormat.AUSTRALIA_POST,
                BarcodeFormat.JAPAN_POST,
                BarcodeFormat.ROYAL_MAIL,
                BarcodeFormat.ROYAL_TNT_POST,
                BarcodeFormat.USPS_INTELLIGENT_MAIL
            )

        /**
         * Default pharmacode barcode formats supported by the
         * Barcode Scanner SDK.
         */
        @JvmStatic
        @Keep
        @Suppress("unused")
        val pharma: List<BarcodeFormat> =
            listOf(
                BarcodeFormat.CODE_32,
                BarcodeFormat.PHARMA_CODE,
                BarcodeFormat.PHARMA_CODE_TWO_TRACK,
                BarcodeFormat.PZN_7,
                BarcodeFormat.PZN_8
            )

        /**
         * Default common barcode formats supported by the
         * Barcode Scanner SDK.
         */
        @JvmStatic
        @Keep
        @Suppress("unused")
        val common: List<BarcodeFormat> =
            listOf(
                BarcodeFormat.AZTEC,
                BarcodeFormat.CODABAR,
                BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128,
                BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.DATABAR,
                BarcodeFormat.DATABAR_EXPANDED,
                BarcodeFormat.DATABAR_LIMITED,
                BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8,
                BarcodeFormat.ITF,
                BarcodeFormat.MICRO_QR_CODE,
                BarcodeFormat.PDF_417,
                BarcodeFormat.QR_CODE,
                BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E,
            )

        /**
         * All barcode formats supported by the Barcode Scanner SDK.
         */
        @JvmStatic
        @Keep
        @Suppress("unused")
        val all: List<BarcodeFormat> =
            listOf(
                BarcodeFormat.AUSTRALIA_POST,
                BarcodeFormat.AZTEC,
                BarcodeFormat.CODABAR,
                BarcodeFormat.CODE_11,
                BarcodeFormat.CODE_25,
                BarcodeFormat.CODE_32,
                BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128,
                BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.DATABAR,
                BarcodeFormat.DATABAR_EXPANDED,
                BarcodeFormat.DATABAR_LIMITED,
                BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8,
                BarcodeFormat.GS1_COMPOSITE,
                BarcodeFormat.IATA_2_OF_5,
                BarcodeFormat.INDUSTRIAL_2_OF_5,
                BarcodeFormat.ITF,
                BarcodeFormat.JAPAN_POST,
                BarcodeFormat.MAXI_CODE,
                BarcodeFormat.MICRO_PDF_417,
                BarcodeFormat.MICRO_QR_CODE,
                BarcodeFormat.MSI_PLESSEY,
                BarcodeFormat.PDF_417,
                BarcodeFormat.PHARMA_CODE,
                BarcodeFormat.PHARMA_CODE_TWO_TRACK,
                BarcodeFormat.PZN_7,
                BarcodeFormat.PZN_8,
                BarcodeFormat.QR_CODE,
                BarcodeFormat.RMQR_CODE,
                BarcodeFormat.ROYAL_MAIL,
                BarcodeFormat.ROYAL_TNT_POST,
                BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E,
                BarcodeFormat.USPS_INTELLIGENT_MAIL
            )

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<BarcodeFormats> =
            object : Parcelable.Creator<BarcodeFormats> {
                override fun createFromParcel(parcel: Parcel): BarcodeFormats {
                    // Consumes the single int that writeToParcel wrote, so the parcel position
                    // moves past this object. The value itself is never checked, and the returned
                    // instance is built from nothing.
                    parcel.readInt()
                    return BarcodeFormats()
                }
                // Returns an array of nulls of the requested size for the framework to fill.
                override fun newArray(size: Int): Array<BarcodeFormats?> = arrayOfNulls(size)
            }

        @JvmStatic
        @Keep
        fun default(): BarcodeFormats = BarcodeFormats()
    }

    /**
     * Creates a copy of [BarcodeFormats] object.
     * @return The copy of [BarcodeFormats].
     */
    fun clone(): BarcodeFormats = BarcodeFormats()

    /**
     * Creates [BarcodeFormats] object from a map.
     * @param source [Map] The map to deserialize from.
     */
    constructor(
        @Suppress("UNUSED_PARAMETER")
        source: Map<String, Any?>
    ) : this()

    /**
     * The JSON becomes a map only to be handed to the map constructor, which discards it, so any
     * JSON input yields the same empty instance.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Serializes [BarcodeFormats] to JSON object.
     */
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JSONObject {
        // config is not read and no _type key is written, so the result is always an empty
        // JSONObject, unlike the format configuration's toJson.
        val json = JSONObject()
        return json
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes a placeholder int so that this object occupies one value in the parcel. The
        // CREATOR reads exactly one int back, so changing this write means changing that read.
        out.writeInt(1)
    }

    /**
     * Nothing written here is a file descriptor, so the contents flag is 0.
     */
    override fun describeContents(): Int = 0
}
