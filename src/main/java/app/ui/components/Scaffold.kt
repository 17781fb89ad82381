package app.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import kotlin.math.roundToInt
import scaffold.ScaffoldSlots

/**
 * A scanner screen's frame with a bottom sheet. The content fills it, handed the padding of the
 * top bar (none when [isHiddenTopBar], the bar then lies over the content) and of the collapsed
 * sheet's [sheetPeekHeight]. The floating action button sits [fabBottomPadding] above the
 * collapsed sheet, never lower than [actionBarBottomPadding] over the bottom edge nor higher than
 * [sheetOffset] under it. The sheet shows [sheetPeekHeight] of itself while collapsed and rises to
 * the top bar's bottom while expanded, as the slots' sheet state says.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Scaffold(
    modifier: Modifier,
    scaffoldSlots: ScaffoldSlots,
    topBar: @Composable () -> Unit,
    isHiddenTopBar: Boolean,
    floatingActionButton: @Composable () -> Unit,
    floatingActionButtonPosition: FabPosition,
    actionBarBottomPadding: Dp,
    sheetOffset: Dp,
    fabBottomPadding: Dp,
    sheetShape: Shape,
    sheetBackgroundColor: Color,
    sheetPeekHeight: Dp,
    backgroundColor: Color,
    sheetContent: @Composable ColumnScope.() -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    val density = LocalDensity.current
    var topBarHeight by remember { mutableStateOf(0.dp) }
    BoxWithConstraints(modifier.background(backgroundColor)) {
        val sheetTop = if (isHiddenTopBar) 0.dp else topBarHeight
        content(PaddingValues(top = sheetTop, bottom = sheetPeekHeight))

        val fabBottom = max(actionBarBottomPadding, sheetPeekHeight + fabBottomPadding)
        val fabAlignment = when (floatingActionButtonPosition) {
            FabPosition.Center -> Alignment.BottomCenter
            FabPosition.Start -> Alignment.BottomStart
            else -> Alignment.BottomEnd
        }
        Box(
            Modifier
                .align(fabAlignment)
                .padding(bottom = fabBottom)
                .heightIn(max = max(0.dp, sheetOffset - fabBottom))
        ) { floatingActionButton() }

        // The sheet's resting offsets from the top: its peek over the bottom edge, or the top bar's
        // bottom.
        val draggableState = scaffoldSlots.sheetState.state.draggableState
        val collapsedOffset = with(density) { (maxHeight - sheetPeekHeight).toPx() }
        val expandedOffset = with(density) { sheetTop.toPx() }
        SideEffect {
            draggableState.updateAnchors(DraggableAnchors {
                SheetValue.Collapsed at collapsedOffset
                SheetValue.Expanded at expandedOffset
            })
        }
        Column(
            Modifier
                .offset { IntOffset(0, draggableState.offset.takeIf { !it.isNaN() }?.roundToInt() ?: collapsedOffset.roundToInt()) }
                .fillMaxWidth()
                .height(maxHeight - sheetTop)
                .background(sheetBackgroundColor, sheetShape)
        ) { sheetContent() }

        Box(
            Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .onSizeChanged { topBarHeight = with(density) { it.height.toDp() } }
        ) { topBar() }
    }
}
