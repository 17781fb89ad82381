/*
 * Accepts a barcode when the regex, compiled once, matches any part of its text with the UPC/EAN
 * extension appended.
 */
package io.gallero.sdk.barcode

/** Regex filter for barcodes recognition. */
@Suppress("RedundantVisibilityModifier")
class BarcodeRegexFilter(regex: String) : BarcodeFilter() {
    /**
     * An invalid pattern throws here, when the filter is constructed, not later when barcodes are
     * checked.
     */
    private val regex = Regex(regex)

    public override fun acceptsBarcode(barcode: BarcodeItem): Boolean =
        regex.find(barcode.textWithExtension) != null
}
