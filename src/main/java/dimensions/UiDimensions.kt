package dimensions

import androidx.compose.ui.unit.dp

/** Sizes the scanner screens share. */
object UiDimensions {
    /** The height of a scanner's camera action bar. */
    val actionBarHeight = 72.dp

    /** The least height of a bottom bar's button. */
    val barButtonMinHeight = 56.dp

    /** The corner radius of the screens' images, placeholders and dialogs. */
    val cornerRadius = 8.dp

    /** The height of a scanner's top bar. */
    val topBarHeight = 56.dp

    /** The corner radius of a scanner's bottom sheet. */
    val sheetCornerRadius = 16.dp

    /** The space above and below a scanner's action bar buttons together. */
    val totalVerticalHeight = actionBarHeight - barButtonMinHeight

    /** The space under a scanner's action bar. */
    val bottomSpacing = 8.dp

    /** The space between a collapsed sheet and the action bar above it. */
    val collapsedSheetOffset = 8.dp

    /** The size of a scanner's big round button. */
    val buttonSizeBig = barButtonMinHeight

    /** The size of a scanner's small round button. */
    val buttonSizeSmall = 40.dp
}
