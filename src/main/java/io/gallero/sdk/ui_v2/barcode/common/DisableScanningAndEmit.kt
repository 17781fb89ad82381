/*
 * Stops the find-and-pick flow by turning off the model's frame handler and then emitting a
 * success result that carries the imported marker.
 */
package io.gallero.sdk.ui_v2.barcode.common

import scannerflow.LicenseInvalid as HealthInsuranceCardBuilderMarker
import viewmodel.holder.UiResult

internal class DisableScanningAndEmit(
    private val model: FindAndPickUseCaseViewModel,
) {

    suspend operator fun invoke() {
        // The handler is switched off before the emit, so frames are no longer handled while the
        // result is delivered.
        model.frameHandler.enabled = false
        model.resultFlow.emit(UiResult.Success(HealthInsuranceCardBuilderMarker))
    }
}
