package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode

/**
 * Emits a request to register [barcode] as an expected barcode.
 */
internal class EmitExpectedBarcodeEmitter(
        private val model: FindAndPickUseCaseViewModel,
        private val barcode: ExpectedBarcode
) {
    /**
     * Each call wraps the barcode in a new RegisterExpectedBarcode action before emitting.
     */
    suspend operator fun invoke() {
        model.barcodeActions.emit(BarcodeAction.RegisterExpectedBarcode(barcode))
    }
}
