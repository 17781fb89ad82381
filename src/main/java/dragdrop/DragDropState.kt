package dragdrop

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Drag and drop over a lazy grid: a long press lifts the item under the finger, dragging it over
 * another item moves it there through [onMove] (from, to), and letting go drops it.
 */
class DragDropState(
    val gridState: LazyGridState,
    private val onMove: (from: Int, to: Int) -> Unit,
) {
    private var draggingIndex by mutableStateOf<Int?>(null)

    /** The item being dragged, as the grid lays it out now; null while nothing is dragged. */
    val draggingItem: State<LazyGridItemInfo?> = derivedStateOf {
        draggingIndex?.let { index -> gridState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index } }
    }

    /** How far the finger has moved since the drag started. */
    val draggingItemOffsetX: MutableFloatState = mutableFloatStateOf(0f)
    val draggingItemOffsetY: MutableFloatState = mutableFloatStateOf(0f)

    private var startItem: LazyGridItemInfo? = null

    fun isDragged(index: Int): Boolean = draggingIndex == index

    internal fun onDragStart(position: Offset) {
        val item = itemAt(position) ?: return
        startItem = item
        draggingIndex = item.index
        draggingItemOffsetX.floatValue = 0f
        draggingItemOffsetY.floatValue = 0f
    }

    internal fun onDrag(delta: Offset) {
        val start = startItem ?: return
        val current = draggingIndex ?: return
        draggingItemOffsetX.floatValue += delta.x
        draggingItemOffsetY.floatValue += delta.y
        // The dragged item's centre decides which item it is over.
        val centre = Offset(
            start.offset.x + draggingItemOffsetX.floatValue + start.size.width / 2f,
            start.offset.y + draggingItemOffsetY.floatValue + start.size.height / 2f,
        )
        val target = itemAt(centre)?.takeIf { it.index != current } ?: return
        onMove(current, target.index)
        draggingIndex = target.index
    }

    internal fun onDragEnd() {
        startItem = null
        draggingIndex = null
        draggingItemOffsetX.floatValue = 0f
        draggingItemOffsetY.floatValue = 0f
    }

    private fun itemAt(position: Offset): LazyGridItemInfo? =
        gridState.layoutInfo.visibleItemsInfo.firstOrNull { item ->
            position.x >= item.offset.x && position.x < item.offset.x + item.size.width &&
                position.y >= item.offset.y && position.y < item.offset.y + item.size.height
        }
}

@Composable
fun rememberDragDropState(
    gridState: LazyGridState = rememberLazyGridState(),
    onMove: (from: Int, to: Int) -> Unit,
): DragDropState {
    val currentOnMove by rememberUpdatedState(onMove)
    return remember(gridState) { DragDropState(gridState) { from, to -> currentOnMove(from, to) } }
}

/** Lets the items of the grid this modifies be dragged through [state]; [key] restarts the gesture detection. */
fun Modifier.dragContainer(key: Any?, state: DragDropState): Modifier =
    pointerInput(key, state) {
        detectDragGesturesAfterLongPress(
            onDragStart = { state.onDragStart(it) },
            onDrag = { change, delta ->
                change.consume()
                state.onDrag(delta)
            },
            onDragEnd = { state.onDragEnd() },
            onDragCancel = { state.onDragEnd() },
        )
    }
