/*
 * Positioning callback that copies the measured height in pixels into the shared int state and
 * drops the width.
 */
package app.review

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates

class CoordinatesIntSetter(
    private val iconState: MutableIntState,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        iconState.intValue = coordinates.size.height
    }
}
