/*
 * Holds a text pattern result and a VIN barcode result as one Parcelable value, built from a map
 * or JSONObject and written back to JSON under the same two keys, "textResult" and
 * "barcodeResult".
 */
package io.gallero.sdk.vin

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.textpattern.TextPatternScannerResult
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class TorlaRixResult(
    val textResult: TextPatternScannerResult,
    val barcodeResult: VinBarcodeResult
) : Parcelable {

    /**
     * getValue throws when a key is absent, and the casts throw when a value is not a map.
     */
    constructor(source: Map<String, Any?>) : this(
        textResult = TextPatternScannerResult(source.getValue("textResult") as Map<String, Any?>),
        barcodeResult = VinBarcodeResult(source.getValue("barcodeResult") as Map<String, Any?>)
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Builds a new result from each part's own clone().
     */
    fun clone(): TorlaRixResult {
        return TorlaRixResult(
            textResult = textResult.clone(),
            barcodeResult = barcodeResult.clone()
        )
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("textResult", textResult.toJson(config))
            put("barcodeResult", barcodeResult.toJson(config))
        }
    }
}
