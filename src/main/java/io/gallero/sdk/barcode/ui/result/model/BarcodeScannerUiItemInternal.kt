package io.gallero.sdk.barcode.ui.result.model

import io.gallero.sdk.barcode.BarcodeItem

/**
 * One scanned barcode and how many times it was counted.
 */
data class BarcodeScannerUiItemInternal(
    val barcode: BarcodeItem,
    val count: Int
)
