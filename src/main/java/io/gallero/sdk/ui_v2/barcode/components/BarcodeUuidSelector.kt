/*
 * Returns the uuid of a BarcodeFormattedData item, typed as Any?.
 */
package io.gallero.sdk.ui_v2.barcode.components

import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData

object BarcodeUuidSelector : Function1<BarcodeFormattedData, Any?> {
    override fun invoke(item: BarcodeFormattedData): Any? = item.uuid
}
