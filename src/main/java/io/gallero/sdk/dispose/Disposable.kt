package io.gallero.sdk.dispose

/**
 * Holds resources that [dispose] gives back.
 */
interface Disposable {
    fun dispose()
}
