package io.gallero.sdk.ui.view.base

/**
 * A screen that can be left as cancelled.
 */
interface Cancelable {
    fun cancel()
}
