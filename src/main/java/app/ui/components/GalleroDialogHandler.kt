/*
 * Pairs a Gallero alert dialog config with its alignment, a lock flag, and OK, action and cancel
 * callbacks that default to no-ops.
 */
package app.ui.components

import androidx.compose.ui.Alignment
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog

data class GalleroDialogHandler(
    val config: GalleroAlertDialog,
    val dialogAlignment: Alignment = Alignment.Center,
    val shouldLock: Boolean = false,
    val okButtonClick: () -> Unit = {},
    val actionButtonClick: () -> Unit = {},
    val cancelButtonClick: () -> Unit = {},
)
