package io.gallero.sdk.ui_v2.barcode.common

import app.ui.components.SheetState
import kotlinx.coroutines.CoroutineScope

/**
 * The camera counts as covered while the sheet is expanded.
 */
class CameraHoverCoroutine(
    private val model: BaseBarcodeViewModel,
    private val sheetState: SheetState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.cameraHovered.value = sheetState.isExpanded
    }
}
