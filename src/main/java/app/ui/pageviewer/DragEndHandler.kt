/*
 * Called when the drag gesture is cancelled; cancels the controller's drag.
 */
package app.ui.pageviewer

internal class DragEndHandler(
    private val dragState: PageDragController
) : () -> Unit {
    override fun invoke() {
        dragState.cancelDrag()
    }
}
