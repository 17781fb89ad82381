/*
 * A singleton (String) -> Unit function that ignores its argument entirely.
 */
package io.gallero.sdk.ui_v2.barcode.components

internal object BarcodeListCellKtNoOpStringLambda4 : (String) -> Unit {
    override fun invoke(it: String) {}
}
