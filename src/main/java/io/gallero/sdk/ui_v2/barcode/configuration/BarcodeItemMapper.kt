package io.gallero.sdk.ui_v2.barcode.configuration

import io.gallero.sdk.barcode.BarcodeItem

/**
 * Maps a scanned barcode to the data the screen shows for it; answers through exactly one of the
 * callbacks, possibly later and on another thread.
 */
interface BarcodeItemMapper {
    fun mapBarcodeItem(
        item: BarcodeItem,
        onResult: BarcodeMappingResultCallback,
        onError: BarcodeMappingErrorCallback
    )
}

/** Receives the data a barcode was mapped to. */
interface BarcodeMappingResultCallback {
    fun onResult(data: BarcodeMappedData)
}

/** Told that a barcode could not be mapped. */
interface BarcodeMappingErrorCallback {
    fun onError()
}
