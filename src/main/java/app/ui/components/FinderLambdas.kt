package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.IntOffset

// Finder-related composable lambdas
object FinderLambdas {

    /**
     * Emits nothing; the offset is never read.
     */
    val finderLambda1: @Composable (IntOffset) -> Unit = {}

    /**
     * Same as finderLambda1, and it also emits nothing.
     */
    val finderLambda2: @Composable (IntOffset) -> Unit = {}

    /**
     * Takes no argument and emits nothing.
     */
    val finderLambda3: @Composable () -> Unit = {}

    /**
     * Same body as finderLambda3.
     */
    val finderLambda4: @Composable () -> Unit = {}

    /**
     * Same body as finderLambda3.
     */
    val finderLambda5: @Composable () -> Unit = {}
}
