/*
 * Accepts a String and ignores it, returning Unit with no effect.
 */
package io.gallero.sdk.ui_v2.barcode.components

object NoOpStringHandlerThree : Function1<String, Unit> {
    override fun invoke(it: String) {
    }
}
