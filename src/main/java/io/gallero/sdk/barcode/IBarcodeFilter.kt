package io.gallero.sdk.barcode

/**
 * Decides which scanned barcodes are kept.
 */
interface IBarcodeFilter {

    /**
     * Whether barcode should be added to the already added ones.
     */
    fun shouldAdd(barcode: BarcodeItem, addedBarcodes: List<BarcodeItem>): Boolean

    fun acceptsBarcode(barcode: BarcodeItem): Boolean
}
