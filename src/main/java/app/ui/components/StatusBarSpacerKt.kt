/*
 * Emits a full-width spacer as tall as the platform status bar, but only when LocalTopBarState has
 * addStatusBarPadding set; otherwise it emits nothing.
 */
package app.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity

@Composable
fun StatusBarSpacer() {
    val configuration = LocalTopBarState.current

    if (configuration.addStatusBarPadding) {
        val density = LocalDensity.current

        val context = LocalContext.current
        // The height comes from the platform dimension resource looked up by name, not from window
        // insets, and both remember calls have no keys.
        val resId = remember { context.resources.getIdentifier("status_bar_height", "dimen", "android") }
        val statusBarHeight = remember {
            with(density) { context.resources.getDimensionPixelSize(resId).toDp() }
        }

        Spacer(modifier = Modifier.height(statusBarHeight).fillMaxWidth())
    }
}
