/*
 * Composition local for the NavHostController; reading it without a provided value throws.
 */
package app.ui.compose

import androidx.compose.runtime.compositionLocalOf

val navHostControllerProvider = compositionLocalOf(defaultFactory = NavHostControllerDefault)
