package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import org.json.JSONObject

/**
 * Configuration to accumulate barcode results from a frame handler.
 * This allows to collect barcode results from several detections, filter duplicates and remove barcodes which have been disappeared for a specific time.
 * @param minConfirmationsStandaloneEAN Barcodes which haven't any partner due neighbor combination composite barcodes (GS1) need a minimum amount of detections to survive
 * @param accumulationTime Barcode results are accumulated with a weighted method over this time period. If the average value of the buffered frames get below 0.5 the barcode result is removed
 * @param removeUnconnectedResults Barcodes of the GS1 (composite) subtype don't have any partners. When set to true only barcodes are returned which have a partner, eg the line barcode.
 * @param method The method on how to display the remaining results. Currently supported methods are paging last seen barcodes or grouping by frame
 */
data class BarcodeAccumulationConfiguration(
    var minConfirmationsStandaloneEAN: Int = 1,
    var accumulationTime: Int = 500,
    var removeUnconnectedResults: Boolean = true,
    var method: BarcodeAccumulationMethod = BarcodeAccumulationMethod.INTERPOLATE_BY_CAMERA
) : Parcelable {

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<BarcodeAccumulationConfiguration> =
            object : Parcelable.Creator<BarcodeAccumulationConfiguration> {
                override fun createFromParcel(p0: Parcel): BarcodeAccumulationConfiguration {
                    // Reads must follow the order writeToParcel writes: two Ints, the boolean as
                    // an Int, then the method name. Swapping the two Int reads would silently
                    // exchange their values.
                    return BarcodeAccumulationConfiguration(
                        minConfirmationsStandaloneEAN = p0.readInt(),
                        accumulationTime = p0.readInt(),
                        removeUnconnectedResults = p0.readInt() != 0,
                        method = BarcodeAccumulationMethod.valueOf(p0.readString()!!)
                    )
                }

                override fun newArray(p0: Int): Array<BarcodeAccumulationConfiguration?> {
                    return arrayOfNulls(p0)
                }
            }

        /**
         * Returns a new instance of this class with default parameters.
         */
        @JvmStatic
        fun default() = BarcodeAccumulationConfiguration()
    }

    /**
     * Deserialize this class from a map.
     * Missing values take their defaults; throws if a present value has an invalid type.
     */
    constructor(source: Map<String, Any?>) : this(
        minConfirmationsStandaloneEAN = if (source.containsKey("minConfirmationsStandaloneEAN")) (source["minConfirmationsStandaloneEAN"] as Number).toInt() else 1,
        accumulationTime = if (source.containsKey("accumulationTime")) (source["accumulationTime"] as Number).toInt() else 500,
        removeUnconnectedResults = if (source.containsKey("removeUnconnectedResults")) source["removeUnconnectedResults"] as Boolean else true,
        method = if (source.containsKey("method")) BarcodeAccumulationMethod.fromJson(source["method"] as String) else BarcodeAccumulationMethod.INTERPOLATE_BY_CAMERA
    )

    /**
     * Deserialize this class from a json object.
     * Missing values take their defaults; throws if a present value has an invalid type.
     */
    @Suppress("unused")
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Returns a copy of this configuration.
     */
    fun clone(): BarcodeAccumulationConfiguration {
        // Arguments are positional. A new constructor field must be passed here too, or the clone
        // quietly takes its default.
        return BarcodeAccumulationConfiguration(minConfirmationsStandaloneEAN, accumulationTime, removeUnconnectedResults, method)
    }

    /**
     * Serialize this class into a json object */
    @Suppress("unused")
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("minConfirmationsStandaloneEAN", minConfirmationsStandaloneEAN)
            put("accumulationTime", accumulationTime)
            put("removeUnconnectedResults", removeUnconnectedResults)
            // Stored as the constant name so the map constructor can restore it with fromJson.
            put("method", method.toJson())
        }
    }

    override fun describeContents() = 0

    /**
     * Keep this order in step with createFromParcel. The boolean is written as 1 or 0, and any
     * non-zero value reads back as true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(minConfirmationsStandaloneEAN)
            writeInt(accumulationTime)
            writeInt(if (removeUnconnectedResults) 1 else 0)
            // Stored by name, so valueOf in createFromParcel throws if the name is no longer a
            // constant.
            writeString(method.name)
        }
    }
}
