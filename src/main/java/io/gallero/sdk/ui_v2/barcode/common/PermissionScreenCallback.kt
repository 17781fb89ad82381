package io.gallero.sdk.ui_v2.barcode.common

import scannerflow.CloseReason
import scannerflow.ScanCancelled

/**
 * The camera permission screen's close: the screen ends as cancelled.
 */
class PermissionScreenCallback(
    private val onClose: (CloseReason) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClose(ScanCancelled)
    }
}
