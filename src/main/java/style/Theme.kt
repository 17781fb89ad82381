package style

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shape values shared by the screens: the corner radius of rounded images and cards (the UI kit's
 * buttons round their corners by the same 8dp).
 */
object Theme {
    val cornerRadius: Dp = 8.dp
}
