/*
 * A singleton string callback; calling it with any string does nothing.
 */
package io.gallero.sdk.ui_v2.barcode.components

object FindAndPickIgnoreThird : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
