/*
 * Keeps the screen on while a composable using this modifier sits in composition with keepOn true.
 * The flag is added once when the effect starts. It is cleared on disposal, which also happens
 * when keepOn turns false and the branch leaves composition.
 */
package app.ui.compose

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext

/**
 * This modifier applies the "KEEP_SCREEN_ON" flag to the activity window or removes it
 */
internal fun Modifier.keepScreenOn(keepOn: Boolean) = composed {
    if (keepOn) {
        // If the composition's context is not an Activity, the modifier has no effect.
        val activity = LocalContext.current as? Activity
        if (activity != null) {
            LaunchedEffect(Unit) {
                activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            DisposableEffect(Unit) {
                onDispose {
                    activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
    }
    // Returns the receiver unchanged, so the modifier only adds side effects.
    this
}
