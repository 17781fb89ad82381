package app.review

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavController

/**
 * Behaves like NavListenerDisposable and hands the stored listener to removeOnDestinationChangedListener on dispose.
 */
class NavListenerDisposableB(
    private val navController: NavController,
    private val listener: NavController.OnDestinationChangedListener,
) : DisposableEffectResult {
    override fun dispose() {
        navController.removeOnDestinationChangedListener(listener)
    }
}
