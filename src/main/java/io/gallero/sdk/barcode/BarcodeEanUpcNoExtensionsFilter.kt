/*
 * Accepts every barcode that is not EAN-13, EAN-8, UPC-A or UPC-E; one of those four is accepted
 * only when text equals textWithExtension.
 */
package io.gallero.sdk.barcode

class BarcodeEanUpcNoExtensionsFilter : BarcodeFilter() {

    override fun acceptsBarcode(barcode: BarcodeItem): Boolean {
        return if (
            (barcode.format != BarcodeFormat.EAN_13) &&
            (barcode.format != BarcodeFormat.EAN_8) &&
            (barcode.format != BarcodeFormat.UPC_A) &&
            (barcode.format != BarcodeFormat.UPC_E)
        ) {
            true
        } else {
            barcode.text == barcode.textWithExtension
        }
    }
}
