/*
 * Tracks a drag of a lazy grid item so that pages can be reordered. onDragStart records the press
 * point and the item under it. onDrag adds each movement to dragOffset, animates the visible
 * offset, updates the item under the finger and starts short scroll steps near the viewport edges.
 * endDrag passes the from and to indices to onPageOrderChanged after clearing the drag state;
 * cancelDrag clears the state without calling it. viewportSize is read here but never written, so
 * callers keep it current.
 */
package app.ui.pageviewer

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PageDragController(
    val gridState: LazyGridState,
    private val scope: CoroutineScope,
    private val onPageOrderChanged: (fromIndex: Int, toIndex: Int) -> Unit,
) {
    val viewportSize = mutableStateOf(IntSize.Zero)
    /**
     * Position where the drag began; adding dragOffset gives the current finger position in grid
     * coordinates.
     */
    private val pressPosition = mutableStateOf(Offset.Zero)

    val dragOffset = mutableStateOf(Offset.Zero)
    /**
     * Animated copies of dragOffset's components, which trail the raw value while each animateTo
     * runs.
     */
    val offsetXAnimatable = Animatable(0f)
    val offsetYAnimatable = Animatable(0f)

    val draggedItem = mutableStateOf<LazyGridItemInfo?>(null)
    /**
     * Last item found under the finger; it stays unchanged while the finger is over a gap.
     */
    val targetItem = mutableStateOf<LazyGridItemInfo?>(null)

    /**
     * Holds the running scroll step, so a new step isn't started while one is active.
     */
    var autoScrollJob by mutableStateOf<Job?>(null)


    // Scroll amount while the dragged item is near the top or bottom edge of the viewport, 0 otherwise
    fun autoScrollDelta(): Float {
        val draggedItem = draggedItem.value
            ?: return 0f

        // Edge band height is half the item height but at least 300 px; for example, an 800 px
        // tall item gives 400.
        val threshold = max(draggedItem.size.height.toFloat() / 2f, 300f)

        val currentDragPosition = dragOffset.value + pressPosition.value

        val touchPosition = currentDragPosition.y

        val delta = if (touchPosition < threshold)
            -min(threshold - touchPosition, threshold)
        else if (touchPosition > viewportSize.value.height - threshold)
            min(touchPosition - (viewportSize.value.height - threshold), threshold)
        else 0f

        // With a threshold of 400 and a viewport 2000 high, y=100 gives -300 and y=1900 gives 300,
        // then halved to -150 and 150; y=1000 gives 0.
        return delta / 2
    }


    fun onDrag(change: Offset) {
        dragOffset.value = dragOffset.value + change
        // Each event starts new animations, and Animatable interrupts the previous run, so the
        // offset chases the latest value.
        scope.launch {
            offsetXAnimatable.animateTo(dragOffset.value.x)
        }
        scope.launch {
            offsetYAnimatable.animateTo(dragOffset.value.y)
        }
        val currentDragItem = findItemAt(
            gridState,
            dragOffset.value + pressPosition.value,
        )
        if (currentDragItem != null) {
            targetItem.value = currentDragItem
        }

        if (autoScrollJob?.isActive == true) {
            return
        }

        // Scrolling happens only on drag events, so it continues only while the finger keeps
        // moving near an edge.
        val autoScrollDelta = autoScrollDelta().takeIf { it != 0f }
        if (autoScrollDelta != null) {
            val job = scope.launch {
                gridState.animateScrollBy(
                    value = autoScrollDelta,
                    animationSpec = tween(
                        durationMillis = 100, easing = FastOutSlowInEasing
                    )
                )
            }
            autoScrollJob = job
        } else {
            autoScrollJob?.cancel()
        }
    }

    /**
     * Ends the drag without calling onPageOrderChanged.
     */
    fun cancelDrag() {
        autoScrollJob?.cancel()
        autoScrollJob = null
        resetOffsets()
    }

    fun onDragStart(offset: Offset) {
        pressPosition.value = offset
        val currentDragItem = findItemAt(gridState, offset)
        if (currentDragItem != null) {
            draggedItem.value = currentDragItem
        }

        // The offset and its animated copies are reset only when there is an item being dragged.
        draggedItem.value?.let { _ ->
            dragOffset.value = Offset.Zero;
            scope.launch {
                offsetXAnimatable.animateTo(0f)
            }
            scope.launch {
                offsetYAnimatable.animateTo(0f)
            }
        }
    }

    fun endDrag() {
        // -1 stands for no dragged item or no target item.
        val fromIndex = draggedItem.value?.index ?: -1;
        val toIndex = targetItem.value?.index ?: -1;

        autoScrollJob?.cancel()
        autoScrollJob = null;

        // State is cleared before the callback runs, so the callback sees no drag in progress.
        resetOffsets()
        // The same index, including both -1, or a missing target means no reorder callback.
        if (fromIndex != toIndex && toIndex != -1) {
            onPageOrderChanged.invoke(fromIndex, toIndex);
        }
    }


    fun resetOffsets() {
        dragOffset.value = Offset.Zero
        draggedItem.value = null
        targetItem.value = null;
        // snapTo jumps without animation; both calls run one after the other in a single
        // coroutine.
        scope.launch {
            offsetXAnimatable.snapTo(0f)
            offsetYAnimatable.snapTo(0f)
        }
    }

    fun findItemAt(
        gridState: LazyGridState,
        position: Offset,
    ): LazyGridItemInfo? {
        // Returns the first visible item whose bounds contain the point, edges included, after
        // truncating to whole pixels, or null. For example, an item at (0,0) of size 100x100
        // matches (100.7, 50), and a point on a shared edge matches whichever item is listed
        // first.
        return gridState.layoutInfo.visibleItemsInfo.find {
            val offset = it.offset
            val size = it.size

            offset.x.toInt() <= position.x.toInt() &&
                    position.x.toInt() <= offset.x.toInt() + size.width &&
                    offset.y.toInt() <= position.y.toInt() &&
                    position.y.toInt() <= offset.y.toInt() + size.height
        }
    }
}
