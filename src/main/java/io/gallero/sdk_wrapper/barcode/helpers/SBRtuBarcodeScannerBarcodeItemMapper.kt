/*
 * Bridges the SDK's barcode item mapper to the wrapper by forwarding each item and its two
 * callbacks to the static SBRtuUiBarcodeScanner.mapBarcodeItemCallback.
 */
package io.gallero.sdk_wrapper.barcode.helpers

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUiBarcodeScanner

class SBRtuBarcodeScannerBarcodeItemMapper : BarcodeItemMapper {
    override fun mapBarcodeItem(
        item: BarcodeItem,
        onResult: BarcodeMappingResultCallback,
        onError: BarcodeMappingErrorCallback
    ) {
        // When no callback is registered, nothing is invoked, so neither onResult nor onError is
        // called here.
        SBRtuUiBarcodeScanner.mapBarcodeItemCallback?.invoke(item, onResult, onError)
    }
}
