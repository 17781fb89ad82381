package app.ui.components

import androidx.compose.material.SnackbarData
import androidx.compose.material.Snackbar
import androidx.compose.runtime.Composable

// Scaffold-related composable lambdas
object ScaffoldLambdas {

    /**
     * Shows the scaffold's snackbar data as a plain snackbar.
     */
    val scaffoldLambda1: @Composable (SnackbarData) -> Unit = { Snackbar(it) }
}
