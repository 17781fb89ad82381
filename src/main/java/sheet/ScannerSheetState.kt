package sheet

import androidx.compose.material.SwipeableDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import app.ui.components.SheetState
import app.ui.components.SheetValue

/**
 * The scanner's result sheet state, collapsed at first and kept across configuration changes.
 */
@Composable
fun rememberScannerSheetState(): SheetState = rememberSaveable(
    saver = SheetState.saver(SwipeableDefaults.AnimationSpec) { true }
) {
    SheetState(SheetValue.Collapsed)
}
