/*
 * A singleton string callback whose invoke accepts any value and does nothing.
 */
package io.gallero.sdk.ui_v2.barcode.components

object FindAndPickIgnoreFirst : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
