package app.ui.components

import androidx.compose.runtime.Composable

// Modal bottom sheet composable lambdas
object ModalSheetLambdas {
    /**
     * Emits nothing.
     */
    val modalSheetLambda1: @Composable () -> Unit = {}

    /**
     * Same as modalSheetLambda1.
     */
    val modalSheetLambda2: @Composable () -> Unit = {}
}
