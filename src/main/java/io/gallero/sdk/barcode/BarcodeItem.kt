package io.gallero.sdk.barcode

/**
 * Returns text with applied extension if possible.
 */
val BarcodeItem.textWithExtension: String
    get() = if (upcEanExtension.isNotEmpty()) "$text $upcEanExtension" else text
