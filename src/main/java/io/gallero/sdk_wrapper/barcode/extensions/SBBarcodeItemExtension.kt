/*
 * Builds a string key from a barcode's text, extension and format name.
 */
package io.gallero.sdk_wrapper.barcode.extensions

import io.gallero.sdk.barcode.BarcodeItem

fun BarcodeItem.uuid(): String = "${text}${upcEanExtension}_${format.name}"
