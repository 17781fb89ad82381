package io.gallero.sdk.ui

/**
 * Something that places a finder and keeps it out of the given safe-area insets; a null inset keeps
 * its current value.
 */
interface IFinderViewController {
    fun setSafeAreaInset(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null)
}
