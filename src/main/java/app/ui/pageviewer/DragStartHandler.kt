/*
 * Called when the drag gesture finishes normally; ends the controller's drag.
 */
package app.ui.pageviewer

internal class DragStartHandler(
    private val dragState: PageDragController
) : () -> Unit {
    override fun invoke() {
        dragState.endDrag()
    }
}
