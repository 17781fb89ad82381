package io.gallero.sdk.ui_v2.barcode.configuration

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * A barcode the screen returns, with how many times it was counted.
 */
data class BarcodeScannerUiItem(
    val barcode: BarcodeItem,
    val count: Int,
) {
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("barcode", barcode.toJson(config))
        put("count", count)
    }
}

/**
 * What the barcode screen returns: its barcodes and the zoom it ended with. Closing it closes the
 * barcodes.
 */
data class BarcodeScannerUiResult(
    val selectedZoomFactor: Float,
    val items: List<BarcodeScannerUiItem>,
) : AutoCloseable {
    override fun close() {
        items.forEach { it.barcode.close() }
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("selectedZoomFactor", selectedZoomFactor.toDouble())
        put("items", JSONArray(items.map { it.toJson(config) }))
    }
}
