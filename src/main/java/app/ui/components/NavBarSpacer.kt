package app.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Full width and as tall as the bottom of the safe area, the navigation bar's height.
 */
@Composable
fun NavBarSpacer() {
    Spacer(
        modifier = Modifier
            .height(getSaveAreaPadding().calculateBottomPadding())
            .fillMaxWidth()
    )
}
