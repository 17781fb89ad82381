package io.gallero.sdk.ui.view.barcode.dialog

/** The titles of the dialog that asks to confirm a scanned barcode. */
data class BarcodeConfirmationDialogConfiguration(
    val title: String? = null,
    val confirmButtonTitle: String? = null,
    val retryButtonTitle: String? = null,
)
