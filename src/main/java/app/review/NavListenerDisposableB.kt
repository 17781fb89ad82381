package app.review

import V0.L_2

import androidx.navigation.e_2

/**
 * Behaves like NavListenerDisposable and hands the stored listener to o0 on dispose.
 */
class NavListenerDisposableB(
    private val navController: e_2,
    private val listener: e_2.c_2,
) : L_2 {
    override fun dispose() {
        navController.o0(listener)
    }
}
