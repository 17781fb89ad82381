/*
 * A singleton () -> Unit action that does nothing when invoked.
 */
package io.gallero.sdk.ui_v2.barcode.components

internal object BottomSheetEmptyViewKtNoOpAction3 : () -> Unit {
    override fun invoke() {}
}
