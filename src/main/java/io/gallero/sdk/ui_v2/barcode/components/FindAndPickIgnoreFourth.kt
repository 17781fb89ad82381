/*
 * A singleton string callback; invoke takes one string and has no effect.
 */
package io.gallero.sdk.ui_v2.barcode.components

object FindAndPickIgnoreFourth : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
