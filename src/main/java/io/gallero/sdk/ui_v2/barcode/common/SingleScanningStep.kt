/*
 * Steps of a single-barcode scanning flow. Three steps carry no data. Four carry the scanned
 * BarcodeItem, and the presenting step also holds formatted data for display.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

sealed class SingleScanningStep {

    data object Scanning : SingleScanningStep()
    data object LicenseError : SingleScanningStep()
    data object PermissionDenied : SingleScanningStep()

    /**
     * The item-carrying steps are plain classes, not data classes, so two steps holding the same
     * item are still not equal.
     */
    class Success(val item: BarcodeItem) : SingleScanningStep()

    class LoadingData(val item: BarcodeItem) : SingleScanningStep()

    class PresentingResult(
        val item: BarcodeItem,
        val data: BarcodeFormattedData,
    ) : SingleScanningStep()

    class MappingFailure(val item: BarcodeItem) : SingleScanningStep()
}
