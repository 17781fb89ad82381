package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// TopBar-related composable lambdas
object CommonTopBarLambdas {

    /**
     * Emits nothing.
     */
    val topBarLambda1: @Composable RowScope.() -> Unit = {}

    /**
     * Same as topBarLambda1, and it also emits nothing.
     */
    val topBarLambda2: @Composable RowScope.() -> Unit = {}

    // Draws a 24dp square with a solid background colour
    val topBarLambda3: @Composable RowScope.() -> Unit = {
        Spacer(modifier = Modifier.size(24.dp).background(Color.Gray))
    }
}
