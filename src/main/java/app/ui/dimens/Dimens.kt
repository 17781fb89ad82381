package app.ui.dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes shared by the document flow's screens. */
object Dimens {
    /** The least height of a bottom bar's button: a touch target's. */
    fun minimumTopPadding(): Dp = 48.dp
}
