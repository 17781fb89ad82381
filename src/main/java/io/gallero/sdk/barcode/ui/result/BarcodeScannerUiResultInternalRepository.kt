package io.gallero.sdk.barcode.ui.result

import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage

/**
 * The result repository of the barcode screens.
 */
class BarcodeScannerUiResultInternalRepository(
    storage: ResultStorage<BarcodeScannerUiResultInternal>
) : ResultRepository<BarcodeScannerUiResultInternal>(storage)
