package io.gallero.sdk.ui_v2.barcode.common

/**
 * Emits [action] to the model's barcode actions.
 */
internal class EmitBarcodeActionEmitter(
        private val model: FindAndPickUseCaseViewModel,
        private val action: BarcodeAction
) {
    /**
     * The same action instance is emitted on every call.
     */
    suspend operator fun invoke() =
        model.barcodeActions.emit(action)
}
