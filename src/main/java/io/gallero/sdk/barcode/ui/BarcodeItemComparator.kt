/*
 * Orders barcode items ascending by globalIndex, for use as a sorting comparison function.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.BarcodeItem

private object BarcodeItemComparator : (BarcodeItem, BarcodeItem) -> Int {

    override fun invoke(barcode1: BarcodeItem, barcode2: BarcodeItem): Int =
        barcode1.globalIndex.compareTo(barcode2.globalIndex)

}
