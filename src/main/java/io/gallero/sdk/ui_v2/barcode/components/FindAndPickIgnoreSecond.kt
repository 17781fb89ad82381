/*
 * A singleton string callback whose invoke receives a string and returns without acting.
 */
package io.gallero.sdk.ui_v2.barcode.components

object FindAndPickIgnoreSecond : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
