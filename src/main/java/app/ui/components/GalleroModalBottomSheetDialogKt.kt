/*
 * Shows a Material3 modal bottom sheet whose open and closed state follows the `visible` flag. A
 * `LaunchedEffect` keyed on that flag either expands the sheet state or runs `hideSheet`.
 * `hideSheet` animates the hide on a remembered coroutine scope and calls `onDismiss` once the
 * sheet is no longer visible. The sheet sits in a full-size `BoxWithConstraints`, so its content
 * can be capped at the screen height minus the navigation bar inset. `BottomSheetRow` and
 * `BottomSheetHandle` draw the drag handle as a small rounded bar centred in a thin row.
 */
package app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.paletteColor
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GalleroModalBottomSheetDialog(
    visible: Boolean,
    skipPartiallyExpanded: Boolean = false,
    skipHalfExpanded: Boolean = true,
    shape: Shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
    contentPadding: WindowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
    sheetMaxWidth: Dp = 500.dp,
    scrimColor: Color = Color.Black.copy(alpha = 0.5f),
    containerColor: Color = Color.Unspecified,
    onDismiss: () -> Unit,

    content: @Composable () -> Unit,
) {
    // Every state change of the sheet is rejected while skipPartiallyExpanded is set
    val confirmValueChange = remember {
        { state: SheetValue -> !skipPartiallyExpanded }
    }
    // `skipHalfExpanded`, not `skipPartiallyExpanded`, decides whether the state has a partially
    // expanded stop. Every transition is still checked by `confirmValueChange`.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = skipHalfExpanded,
        confirmValueChange = confirmValueChange
    )
    val scope = rememberCoroutineScope()
    // Acts only when a move to `Hidden` is allowed and the sheet is not already hidden, so calling
    // it on a hidden sheet does not fire `onDismiss` again.
    val hideSheet = {
        if (confirmValueChange(SheetValue.Hidden) && sheetState.currentValue != SheetValue.Hidden) {
            // The completion handler runs whether the hide finished or was cancelled. `onDismiss`
            // is called only if the sheet really ended up not visible.
            scope.launch { sheetState.hide() }.invokeOnCompletion {
                if (!sheetState.isVisible) {
                    onDismiss()
                }
            }
        }
    }

    // Each change of `visible` cancels the running effect and starts it again with the new value.
    LaunchedEffect(visible) {
        try {
            if (visible) {
                sheetState.expand()
            } else {
                // `hideSheet` launches on the remembered scope rather than inside this effect, so
                // this call returns at once.
                hideSheet()
            }
        } catch (e: CancellationException) {
            // An interrupted sheet animation is ignored
        }
    }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // The height left above the navigation bar: for example, 800 dp of height with a 48 dp bar
        // gives 752 dp.
        val bottomSheetHeight =
            maxHeight - WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

        // When `visible` turns false, the sheet leaves composition after the exit animation, while
        // the hide runs on its own coroutine.
        AnimatedVisibility(
            visible = visible
        ) {

            // Scrim taps, back presses and swipe dismissals go straight to `onDismiss` through
            // `onDismissRequest`.
            ModalBottomSheet(
                onDismissRequest = onDismiss,
                sheetState = sheetState,
                sheetMaxWidth = sheetMaxWidth,
                shape = shape,
                containerColor = containerColor,
                scrimColor = scrimColor,
                dragHandle = { BottomSheetRow() },
                contentWindowInsets = { contentPadding },
                properties = ModalBottomSheetDefaults.properties
            ) {
                // The 1 dp minimum keeps the column from measuring at zero height when content is
                // empty. The maximum keeps content above the navigation bar.
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .sizeIn(minHeight = 1.dp, maxHeight = bottomSheetHeight)
                ) {
                    content()
                }
            }
        }
    }
}

@Composable
fun BottomSheetRow(
    rowOutlineColor: Color = paletteColor { it.sbColorOutline },
) {
    // A full-width, 14 dp tall row that centres the handle.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(14.dp),
        contentAlignment = Alignment.Center,
    ) {
        BottomSheetHandle(rowOutlineColor)
    }
}

@Composable
fun BottomSheetHandle(
    handleOutlineColor: Color = paletteColor { it.sbColorOutline },
) {
    // A 33 by 4 dp bar with 2 dp corners, filled with the outline colour.
    Surface(
        modifier = Modifier
            .height(4.dp)
            .width(33.dp),
        shape = RoundedCornerShape(2.dp),
        color = handleOutlineColor,
    ) {}
}
