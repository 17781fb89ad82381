package io.gallero.sdk.ui.view.base

/**
 * A screen that ends when the licence turns out to be invalid.
 */
interface Licensable {
    fun cancelWithInvalidLicense()
}
