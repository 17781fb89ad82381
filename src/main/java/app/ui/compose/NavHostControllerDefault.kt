/*
 * Default for the NavHostController composition local; invoking it always throws
 * IllegalStateException.
 */
package app.ui.compose

import androidx.navigation.NavHostController

object NavHostControllerDefault : () -> NavHostController {
    override fun invoke(): NavHostController {
        error("No NavHostController provided")
    }
}
