/*
 * Undoes the bar hiding that GalleroSystemBar performs, when its effect leaves composition.
 */
package app.ui.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

// Shows the system bars again if they were hidden while the effect was active.
class SystemBarDisposable(
    private val navigationBarHidden: Boolean?,
    private val addNavigationBarPadding: Boolean,
    private val addStatusBarPadding: Boolean,
    private val controller: WindowInsetsControllerCompat
) : DisposableEffectResult {
    override fun dispose() {
        // The test covers every hiding case in GalleroSystemBar and restores both bars together.
        // For example, with only addNavigationBarPadding false, both bars are shown and the
        // behavior resets. With navigationBarHidden not true and both flags true, nothing changes.
        if (navigationBarHidden == true || !addNavigationBarPadding || !addStatusBarPadding) {
            controller.show(WindowInsetsCompat.Type.navigationBars())
            controller.show(WindowInsetsCompat.Type.statusBars())
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE)
        }
    }
}
