/*
 * Combines three inputs into one Boolean that is true only when enabled, not busy and the dialog
 * state is None.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.FindAndPickDialog
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.None

internal class DialogVisibilityCheck {
    suspend operator fun invoke(isEnabled: Boolean, isBusy: Boolean, dialog: FindAndPickDialog): Boolean =
        isEnabled && dialog == None && !isBusy
}
