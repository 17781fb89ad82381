/*
 * Does nothing when invoked; serves as an empty zero-argument callback.
 */
package io.gallero.sdk.ui_v2.barcode.components

object NoOpActionOne : Function0<Unit> {
    override fun invoke() {
    }
}
