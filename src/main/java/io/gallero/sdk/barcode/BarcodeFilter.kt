/*
 * Base filter that accepts every barcode; shouldAdd also turns away an accepted barcode that
 * matches a listed one in format, raw byte content and extension.
 */
package io.gallero.sdk.barcode

open class BarcodeFilter : IBarcodeFilter {

    override fun shouldAdd(barcode: BarcodeItem, addedBarcodes: List<BarcodeItem>): Boolean {
        if (acceptsBarcode(barcode)) {
            return addedBarcodes.none {
                it.format == barcode.format &&
                        barcode.rawBytes.contentEquals(it.rawBytes) &&
                        barcode.upcEanExtension == it.upcEanExtension
            }
        }
        return false
    }

    override fun acceptsBarcode(barcode: BarcodeItem): Boolean = true
}
