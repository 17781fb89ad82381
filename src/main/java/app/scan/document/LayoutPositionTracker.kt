/*
 * Builds a layout callback that stores the node's origin in root coordinates, for example
 * Offset(10f, 20f) for a node placed 10px right of and 20px below the root's origin.
 */
package app.scan.document

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

internal fun LayoutPositionTracker(
    positionState: MutableState<Offset>,
): LayoutCoordinates.() -> Unit =
    {
        positionState.value = localToRoot(Offset.Zero)
    }
