/*
 * Draws the vertical three-dot more icon, tinted from the top bar settings in the view model's
 * configuration, which are read again whenever Content recomposes, and it has no click handling of
 * its own.
 */
package app.review

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable

class TopBarMoreIconContent(
    private val viewModel: ReviewViewModel,
) {
    @Composable
    fun Content() {
        Icon(
            Icons.Filled.MoreVert,
            "",
            tint = viewModel
                .configuration
                .topBarMoreButton
                .color
                .colorOrPalette(),
        )
    }
}
