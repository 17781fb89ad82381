/*
 * Typed wrappers, one case per field of BatchBarcodeScannerNativeConfiguration. Its getIterator
 * wraps only the non-null fields, so a when over these cases can be exhaustive and reads each
 * value with its own type, without casts.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm

/**
 * One set value of the batch barcode screen's native configuration.
 */
sealed class BatchBarcodeScannerNativeParam {
    data class FormattedDataMapper(val value: Class<out io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper>) : BatchBarcodeScannerNativeParam()
    data class BarcodeFilter(val value: Class<out IBarcodeFilter>) : BatchBarcodeScannerNativeParam()
    data class CancelButtonIcon(val value: Int) : BatchBarcodeScannerNativeParam()
    data class CameraZoomRatio(val value: Float) : BatchBarcodeScannerNativeParam()
    data class MsiPlesseyChecksumAlgorithms(val value: Set<MsiPlesseyChecksumAlgorithm>) : BatchBarcodeScannerNativeParam()
    data class SuccessfulScanningInterval(val value: Long) : BatchBarcodeScannerNativeParam()
    data class DelayAfterFocusCompleteMs(val value: Long) : BatchBarcodeScannerNativeParam()
}
