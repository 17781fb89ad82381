package io.gallero.sdk.ui.view.barcode.batch.entity

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.textWithExtension

/**
 * Turns a scanned barcode into what the batch list shows for it. The screen makes its mapper anew
 * from the class, so a mapper needs a constructor without parameters.
 */
interface FormattedBarcodeDataMapper {
    fun decodeFormattedData(barcodeItem: BarcodeItem): BarcodeMappedResult
}

/** The default mapping: the barcode's text with its extension, and its format. */
class DefaultFormattedBarcodeDataMapper : FormattedBarcodeDataMapper {
    override fun decodeFormattedData(barcodeItem: BarcodeItem) =
        BarcodeMappedResult(barcodeItem, barcodeItem.textWithExtension, barcodeItem.format.name)
}
