/*
 * Passes each drag movement's offset delta to the controller's onDrag, ignoring the pointer change
 * itself.
 */
package app.ui.pageviewer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

internal class DragDeltaHandler(
    private val dragState: PageDragController,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        dragState.onDrag(change = dragAmount)
    }
}
