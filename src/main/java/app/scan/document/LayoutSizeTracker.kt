/*
 * Builds a layout callback that converts the node's pixel size to dp with the given density, so at
 * density 2 a 300×200 px node stores 150×100 dp.
 */
package app.scan.document

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.toSize

internal fun LayoutSizeTracker(
    density: Density,
    sizeState: MutableState<DpSize>,
): LayoutCoordinates.() -> Unit =
    {
        sizeState.value = with(density) { size.toSize().toDpSize() }
    }
