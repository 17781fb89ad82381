package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode

/**
 * Emits a request to register [barcode] as an expected barcode.
 */
internal class RegisterExpectedBarcodeEmitter(
        private val model: FindAndPickUseCaseViewModel,
        private val barcode: ExpectedBarcode
) {
    /**
     * Each call emits a new action, so repeated calls send duplicate requests for the same
     * barcode.
     */
    suspend operator fun invoke() =
            model.barcodeActions.emit(BarcodeAction.RegisterExpectedBarcode(barcode))
}
