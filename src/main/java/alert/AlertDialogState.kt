package alert

import io.gallero.sdk.ui_v2.common.GalleroAlertDialog

/**
 * A dialog the document flow shows over its screens: its configuration and what each of its
 * buttons, and dismissing it, does. A persistent dialog is not closed by a back press.
 */
data class AlertDialogState(
    val dialog: GalleroAlertDialog,
    val actionButtonClose: Boolean = true,
    val actionButtonClick: () -> Unit = {},
    val cancelButtonClick: () -> Unit = {},
    val dismissClick: () -> Unit = {},
    val isPersistent: Boolean = false,
)
