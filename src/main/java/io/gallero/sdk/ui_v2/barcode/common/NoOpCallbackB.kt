/*
 * Private callback whose invoke does nothing, for slots that need a no-argument action.
 */
package io.gallero.sdk.ui_v2.barcode.common

private object NoOpCallbackB : () -> Unit {
    override fun invoke() {
    }
}
