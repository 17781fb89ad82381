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
}
