package io.gallero.sdk.ui_v2.vin.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.textpattern.TextPatternScannerResult
import io.gallero.sdk.vin.VinBarcodeResult
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * What the VIN screen returns: the text it read and the VIN taken from the barcode.
 */
@Parcelize
data class TorlaRixUiResult(
    val textResult: TextPatternScannerResult,
    val barcodeResult: VinBarcodeResult,
) : Parcelable {
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("textResult", textResult.toJson(config))
        put("barcodeResult", barcodeResult.toJson(config))
    }
}
