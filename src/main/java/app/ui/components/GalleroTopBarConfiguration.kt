/*
 * Holds the two padding flags, both false unless set explicitly.
 */
package app.ui.components

data class GalleroTopBarConfiguration(
    val addStatusBarPadding: Boolean = false,
    val addNavigationBarPadding: Boolean = false
)
