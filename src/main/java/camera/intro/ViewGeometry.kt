/*
 * Computes the screen-space geometry of two views for positioning an overlay.
 */
package camera.intro

import android.graphics.Rect
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.toComposeRect

/**
 * Returns the on-screen bounds of [parent] and [child] and the child's offset relative to the parent.
 */
internal fun measureViewPair(
    parent: View,
    child: View
): Triple<androidx.compose.ui.geometry.Rect, androidx.compose.ui.geometry.Rect, Offset> {
    // getLocationOnScreen fills index 0 with x and index 1 with y, in pixels.
    val outerLocation = IntArray(2).also { parent.getLocationOnScreen(it) }
    val innerLocation = IntArray(2).also { child.getLocationOnScreen(it) }

    // A view that is not yet laid out has width and height 0, which gives an empty rect at its
    // location.
    val outerRect = Rect(
        outerLocation[0],
        outerLocation[1],
        outerLocation[0] + parent.width,
        outerLocation[1] + parent.height
    )

    val innerRect = Rect(
        innerLocation[0],
        innerLocation[1],
        innerLocation[0] + child.width,
        innerLocation[1] + child.height
    )

    // The offset is the child's corner minus the parent's, e.g. a parent at (0, 100) and a child
    // at (20, 150) give (20, 50).
    return Triple(
        outerRect.toComposeRect(),
        innerRect.toComposeRect(),
        Offset((innerRect.left - outerRect.left).toFloat(), (innerRect.top - outerRect.top).toFloat())
    )
}
