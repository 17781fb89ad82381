package app.ui.components

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

/**
 * The root-relative bounds of each page image on screen, by page id, for zooming a page out of
 * its place.
 */
class ZoomScope {
    val pages = mutableStateMapOf<String, Pair<Offset, Size>>()
}
