/*
 * Starts the controller's drag at the long-press position where the gesture began.
 */
package app.ui.pageviewer

import androidx.compose.ui.geometry.Offset

internal class DragOffsetHandler(
    private val dragState: PageDragController
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        dragState.onDragStart(offset = offset)
    }
}
