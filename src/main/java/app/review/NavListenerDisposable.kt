package app.review

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavController

/**
 * Holds the listener reference until dispose and passes that same instance to removeOnDestinationChangedListener.
 */
class NavListenerDisposable(
    private val navController: NavController,
    private val listener: NavController.OnDestinationChangedListener,
) : DisposableEffectResult {
    override fun dispose() {
        navController.removeOnDestinationChangedListener(listener)
    }
}
