package dragdrop

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** An item of a drag-and-drop grid: [content] gets whether it is the one being dragged and its index. */
@Composable
fun DraggableItem(
    state: DragDropState,
    index: Int,
    modifier: Modifier = Modifier,
    content: @Composable (isDragged: Boolean, index: Int) -> Unit,
) {
    Box(modifier = modifier) {
        content(state.isDragged(index), index)
    }
}
