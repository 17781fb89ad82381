package app.ui.pageviewer

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import kotlinx.coroutines.CoroutineScope

/**
 * Draws an item of the reorderable grid. The dragged item is hidden, and items between it and the
 * drop slot are shifted one slot to show the new order.
 */
@Composable
fun LazyGridItemScope.draggableItem(
    dragDropState: PageDragController,
    index: Int,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.(Boolean, Int) -> Unit,
) {
    // Index of the slot this item is shifted to while another item is dragged
    var targetIndex = index

    // Grid indices are never negative, so the -1 fallback matches no item when nothing is dragged.
    val draggingModifier = if (index == (dragDropState.draggedItem.value?.index ?: -1)) {
        Modifier.graphicsLayer(TransparentLayer)
    } else if (dragDropState.targetItem.value != null &&
        index <= (dragDropState.targetItem.value?.index ?: -1) &&
        index > (dragDropState.draggedItem.value?.index ?: -1)
    ) {
        // Items between the dragged item and the target slide back by one slot
        targetIndex = index - 1
        Modifier.graphicsLayer {
            // Despite its name, this is this item's own layout info. If it is not visible, its
            // offset counts as 0.
            val draggedItemInfo = dragDropState.gridState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
            val targetItemInfo  = dragDropState.gridState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == targetIndex }
            if (targetItemInfo  != null) {
                val deltaX = (draggedItemInfo?.offset?.x ?: 0) - targetItemInfo.offset.x
                val deltaY = (draggedItemInfo?.offset?.y ?: 0) - targetItemInfo.offset.y

                // The translation equals the target slot's offset minus this item's offset. With
                // this item at x=300 and the slot at x=0, translationX is -300, so it draws
                // exactly over the neighbour's slot.
                translationX = (-deltaX).toFloat()
                translationY = (-deltaY).toFloat()
                alpha = 1f
            } else {
                // The slot it should move into is scrolled out of view, so the item is hidden.
                alpha = 0f
            }
        }
    } else if (dragDropState.targetItem.value != null &&
        index >= (dragDropState.targetItem.value?.index ?: -1) &&
        index < (dragDropState.draggedItem.value?.index ?: -1)
    ) {
        // Items between the target and the dragged item slide forward by one slot
        targetIndex = index + 1
        Modifier.graphicsLayer {
            val draggedItemInfo = dragDropState.gridState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
            val targetItemInfo  = dragDropState.gridState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == targetIndex }

            if (targetItemInfo  != null) {
                val deltaX = (draggedItemInfo?.offset?.x ?: 0) - targetItemInfo.offset.x
                val deltaY = (draggedItemInfo?.offset?.y ?: 0) - targetItemInfo.offset.y

                translationX = (-deltaX).toFloat()
                translationY = (-deltaY).toFloat()
                alpha = 1f
            } else {
                alpha = 0f
            }
        }
    } else {
        Modifier
    }

    Column(
        modifier = modifier.then(draggingModifier)
    ) {
        content(index == (dragDropState.draggedItem.value?.index ?: -1), targetIndex)
    }
}

/**
 * Creates a [PageDragController] that is remembered across compositions.
 *
 * Changes to the provided initial values will **not** result in the state being recreated or
 * changed in any way if it has already been created.
 *
 * @param state of the lazy grid,
 * @param onMove move callback handed to the controller,
 * @param scope coroutine scope handed to the controller
 */
@Composable
fun rememberReorderableGridState(
    state: LazyGridState = rememberSaveable(saver = LazyGridState.Saver, init = LazyGridStateFactory),
    onMove: (Int, Int) -> Unit = NoOpMoveListener::ignoreMove,
    scope: CoroutineScope = rememberCoroutineScope()
): PageDragController {
    // No keys are passed, so a later state, onMove or scope is ignored.
    return remember {
        PageDragController(state, scope, onMove)
    }
}

@Composable
fun Modifier.reorderableVerticalGrid(
    key: Any?,
    reorderingState: PageDragController
): Modifier {
    // Stores the grid's size on every layout pass. pointerInput(key) restarts gesture detection
    // whenever key changes.
    return this.onGloballyPositioned { layoutCoordinates ->
        reorderingState.viewportSize.value = layoutCoordinates.size
    }.pointerInput(key) {
        // The handlers map by position to onDragStart, onDragEnd, onDragCancel and onDrag.
        detectDragGesturesAfterLongPress(
            DragOffsetHandler(reorderingState),
            DragStartHandler(reorderingState),
            DragEndHandler(reorderingState),
            DragDeltaHandler(reorderingState)
        )
    }
}
