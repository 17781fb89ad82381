/*
 * Carries the VIN read from a barcode together with its extraction status. It can be read from a
 * map or from JSON, and toJson writes it back under the same two keys, with the status stored as
 * its enum name.
 */
package io.gallero.sdk.vin

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The VIN read from a barcode, and whether one was found.
 */
@Parcelize
data class VinBarcodeResult(
    val extractedVIN: String,
    val status: VinBarcodeExtractionStatus
) : Parcelable {

    /**
     * A missing key throws NoSuchElementException.
     */
    constructor(source: Map<String, Any?>) : this(
        extractedVIN = source.getValue("extractedVIN") as String,
        status = VinBarcodeExtractionStatus.fromJson(source.getValue("status") as String)
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Both fields are immutable vals, so this gives the same result as copy().
     */
    fun clone(): VinBarcodeResult = VinBarcodeResult(extractedVIN, status)

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("extractedVIN", extractedVIN)
        put("status", status.toJson())
    }
}
