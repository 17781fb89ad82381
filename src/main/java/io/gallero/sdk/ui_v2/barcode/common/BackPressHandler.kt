package io.gallero.sdk.ui_v2.barcode.common

import app.ui.components.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import scannerflow.CloseReason
import scannerflow.ScanCancelled

/**
 * The screen's back press: when the view model lets it go back, an expanded sheet collapses,
 * otherwise the screen closes as cancelled.
 */
class BackPressHandler(
    private val model: BaseBarcodeViewModel,
    private val sheetState: SheetState,
    private val scope: CoroutineScope,
    private val onClose: (CloseReason) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (model.goBack()) {
            if (sheetState.isExpanded) {
                scope.launch { sheetState.collapse() }
            } else {
                onClose(ScanCancelled)
            }
        }
    }
}
