/*
 * Keeps one shared composable lambda that emits no UI when called.
 */
package documentdata.screen

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    // Empty composable content
    val lambda1: @Composable () -> Unit = {}
}
