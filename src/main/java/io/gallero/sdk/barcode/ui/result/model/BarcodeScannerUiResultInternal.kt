package io.gallero.sdk.barcode.ui.result.model

/**
 * The barcode screen's result as it is stored in the result repository.
 */
data class BarcodeScannerUiResultInternal(
    val selectedZoomFactor: Float,
    val items: List<BarcodeScannerUiItemInternal>
)
