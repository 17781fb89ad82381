package scaffold

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.components.SheetState

/**
 * What a sheet scaffold's slots share across recompositions: the state of its bottom sheet.
 */
class ScaffoldSlots(val sheetState: SheetState)

/** The scaffold's slots around [sheetState], kept while the sheet state stays the same. */
@Composable
fun rememberScaffoldSlots(sheetState: SheetState): ScaffoldSlots = remember(sheetState) { ScaffoldSlots(sheetState) }
