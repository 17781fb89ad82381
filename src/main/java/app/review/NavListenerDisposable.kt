package app.review

import V0.L_2

import androidx.navigation.e_2

/**
 * Holds the listener reference until dispose and passes that same instance to o0.
 */
class NavListenerDisposable(
    private val navController: e_2,
    private val listener: e_2.c_2,
) : L_2 {
    override fun dispose() {
        navController.o0(listener)
    }
}
