/*
 * Matches a map entry whose key equals, by the view's compareBarcodeItems, any item in the list;
 * an empty list matches nothing.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.BarcodeItem

private class ContainsItemPredicate(
    private val items: List<BarcodeItem>,
    private val view: BarcodePolygonsView
) : (Map.Entry<BarcodeItem, Long>) -> Boolean {

    override fun invoke(entry: Map.Entry<BarcodeItem, Long>): Boolean =
        items.any { barcodeItem -> view.compareBarcodeItems(entry.key, barcodeItem) }

}
