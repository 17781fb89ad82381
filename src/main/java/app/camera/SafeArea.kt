package app.camera

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components.galleroSystemBar
import app.ui.components.safeContentArea as safeArea

/**
 * A document flow screen under the system bars: each bar's icons dark or light, each bar shown or
 * hidden, and the content padded inside the bars that are shown.
 */
@Composable
fun Modifier.safeContentArea(
    statusBarDark: Boolean,
    navBarDark: Boolean,
    navBarVisible: Boolean,
    statusBarVisible: Boolean,
): Modifier = galleroSystemBar(
    statusBarDarkIcons = statusBarDark,
    navigationBarDarkIcons = navBarDark,
    addStatusBarPadding = statusBarVisible,
    addNavigationBarPadding = navBarVisible,
).safeArea(addTop = statusBarVisible, addBottom = navBarVisible)
