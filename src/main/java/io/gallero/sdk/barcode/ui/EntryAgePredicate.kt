/*
 * Keeps map entries whose Long value is at most maxAge, with the boundary itself included.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.BarcodeItem

private class EntryAgePredicate(private val maxAge: Long) : (Map.Entry<BarcodeItem, Long>) -> Boolean {

    override fun invoke(entry: Map.Entry<BarcodeItem, Long>): Boolean = entry.value <= maxAge
}
