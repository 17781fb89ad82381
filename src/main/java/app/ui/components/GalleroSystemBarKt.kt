/*
 * Applies system bar colours, icon appearance, bar visibility and screen orientation to the host
 * Activity's window from Compose, and turns system bar insets into padding. GalleroSystemBar and
 * galleroSystemBar both write window colours and drive the insets controller. Only
 * GalleroSystemBar returns a SystemBarDisposable, which shows hidden bars again when its effect
 * leaves composition. getSaveAreaPadding combines the system bar insets with the flags from
 * LocalTopBarState, and safeContentArea turns that result into a padding modifier. All window and
 * orientation work is skipped in edit mode and runs once per entry into composition, because every
 * effect is keyed on Unit.
 */
package app.ui.components

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import io.gallero.sdk.ui_v2.common.OrientationLockMode

/**
 * Applies bar settings once on entry and then emits block in place, adding no layout of its own;
 * later argument changes are not applied until it re-enters composition.
 */
@Composable
fun GalleroSystemBar(
    navigationBarColor: Color = Color.Transparent,
    statusBarColor: Color? = null,
    darkIcons: Boolean = false,
    statusBarDarkIcons: Boolean? = null,
    navigationBarHidden: Boolean? = null,
    addStatusBarPadding: Boolean = true,
    addNavigationBarPadding: Boolean = true,
    block: @Composable () -> Unit
) {
    val view = LocalView.current

    // The edit mode used by layout previews has no Activity window, so all window calls are
    // skipped there while block still renders.
    if (!view.isInEditMode) {
        DisposableEffect(Unit) {
            // A null window returns a no-op result, so nothing is restored on disposal; the cast
            // expects the view's context to be an Activity.
            val window = (view.context as Activity).window ?: return@DisposableEffect EmptyDisposable()
            val controller = WindowCompat.getInsetsController(window, window.getDecorView())

            window.navigationBarColor = navigationBarColor.toArgb()
            // When statusBarColor is null, the status bar takes the navigation bar colour.
            window.statusBarColor = (statusBarColor ?: navigationBarColor).toArgb()

            controller.setAppearanceLightNavigationBars(darkIcons)
            // The status icon appearance defaults to the opposite of darkIcons: with darkIcons
            // false and statusBarDarkIcons null, navigation gets false and status gets true.
            controller.setAppearanceLightStatusBars(statusBarDarkIcons ?: !darkIcons)

            // Only an explicit true hides both bars. Null and false fall through to the per-bar
            // padding flags.
            if (navigationBarHidden == true) {
                controller.hide(WindowInsetsCompat.Type.navigationBars())
                controller.hide(WindowInsetsCompat.Type.statusBars())
                controller.setSystemBarsBehavior(
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                )
            } else {
                // In this branch a false padding flag hides its bar and swiping shows it only
                // transiently; a true flag leaves the bar as it is, because nothing is shown here.
                if (!addNavigationBarPadding) {
                    controller.hide(WindowInsetsCompat.Type.navigationBars())
                    controller.setSystemBarsBehavior(
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    )
                }
                if (!addStatusBarPadding) {
                    controller.hide(WindowInsetsCompat.Type.statusBars())
                    controller.setSystemBarsBehavior(
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    )
                }
            }

            // Passes the same three flags as the branches above, so disposal can tell whether any
            // bar was hidden.
            SystemBarDisposable(navigationBarHidden, addNavigationBarPadding, addStatusBarPadding, controller)
        }
    }

    block()
}

/**
 * Side-effect-only modifier that returns the receiver unchanged and never restores the bars, since
 * a LaunchedEffect has no disposal step; unlike GalleroSystemBar, a true padding flag actively
 * shows its bar.
 */
@Composable
fun Modifier.galleroSystemBar(
    statusBarColor: Color = Color.Black.copy(alpha = 0.01f),
    navigationBarColor: Color = Color.Black.copy(alpha = 0.01f),
    statusBarDarkIcons: Boolean = false,
    navigationBarDarkIcons: Boolean = false,
    addStatusBarPadding: Boolean = true,
    addNavigationBarPadding: Boolean = true
): Modifier {
    val view = LocalView.current

    if (!view.isInEditMode) {
        LaunchedEffect(Unit) {
            val window = (view.context as Activity).window ?: return@LaunchedEffect
            val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)

            window.navigationBarColor = navigationBarColor.toArgb()
            window.statusBarColor = statusBarColor.toArgb()

            windowInsetsController.setAppearanceLightNavigationBars(navigationBarDarkIcons)
            windowInsetsController.setAppearanceLightStatusBars(statusBarDarkIcons)

            if (!addNavigationBarPadding) {
                windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
                windowInsetsController.setSystemBarsBehavior(
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                )
            } else {
                windowInsetsController.show(WindowInsetsCompat.Type.navigationBars())
                windowInsetsController.setSystemBarsBehavior(
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
                )
            }
            // Behavior is a single setting for the window, so this later call wins: with
            // addNavigationBarPadding false and addStatusBarPadding true, navigation stays hidden
            // but the behavior ends as BEHAVIOR_SHOW_BARS_BY_SWIPE.
            if (!addStatusBarPadding) {
                windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
                windowInsetsController.setSystemBarsBehavior(
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                )
            } else {
                windowInsetsController.show(WindowInsetsCompat.Type.statusBars())
                windowInsetsController.setSystemBarsBehavior(
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
                )
            }
        }
    }
    return this
}
/**
 * Top and bottom need both their add flag and the matching LocalTopBarState flag.
 * Start and end need only their add flag. For example, addTop true with addStatusBarPadding false
 * gives a top of 0.dp.
 */
@Composable
fun getSaveAreaPadding(
    addTop: Boolean = true,
    addBottom: Boolean = true,
    addStart: Boolean = true,
    addEnd: Boolean = true
): PaddingValues {
    val density = LocalDensity.current
    val windowInsets = WindowInsets.systemBars.asPaddingValues(density)

    val layoutDirection = LocalLayoutDirection.current

    val configuration = LocalTopBarState.current

    // Start and end are resolved with the layout direction, so in a right-to-left layout the start
    // value is the right-hand inset.
    return PaddingValues(
        start = if (addStart) windowInsets.calculateStartPadding(layoutDirection) else 0.dp,
        top = if (addTop && configuration.addStatusBarPadding) {
            windowInsets.calculateTopPadding()
        } else 0.dp,
        end = if (addEnd) windowInsets.calculateEndPadding(layoutDirection) else 0.dp,
        bottom = if (addBottom && configuration.addNavigationBarPadding) {
            windowInsets.calculateBottomPadding()
        } else 0.dp
    )
}

@Composable
fun Modifier.safeContentArea(
    addTop: Boolean = true,
    addBottom: Boolean = true,
    addStart: Boolean = true,
    addEnd: Boolean = true
): Modifier {
    // Resolves start and end again with the same layout direction, so each inset returns to the
    // side it was measured from.
    val insets = getSaveAreaPadding(addTop, addBottom, addStart, addEnd)
    val layoutDirection = LocalLayoutDirection.current

    return this.then(
        Modifier.padding(
            start = insets.calculateStartPadding(layoutDirection),
            top = insets.calculateTopPadding(),
            end = insets.calculateEndPadding(layoutDirection),
            bottom = insets.calculateBottomPadding()
        )
    )
}

/**
 * Sets the Activity's requested orientation once on entry and never resets it; later changes to
 * orientation are ignored because the effect is keyed on Unit.
 */
@Composable
fun Modifier.requestOrientation(orientation: OrientationLockMode): Modifier {
    val view = LocalView.current
    val context = LocalContext.current
    if (!view.isInEditMode) {
        // The as? cast turns a non-Activity context into a silent no-op.
        LaunchedEffect(Unit) {
            (context as? Activity)?.requestedOrientation = when (orientation) {
                OrientationLockMode.PORTRAIT ->
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                OrientationLockMode.LANDSCAPE ->
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                // NONE lets the sensor rotate the screen instead of locking it.
                OrientationLockMode.NONE ->
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
        }
    }
    return this
}
