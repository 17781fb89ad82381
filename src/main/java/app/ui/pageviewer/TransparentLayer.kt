/*
 * Makes the dragged item's slot invisible by setting layer alpha to zero.
 */
package app.ui.pageviewer

import androidx.compose.ui.graphics.GraphicsLayerScope

internal object TransparentLayer : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.alpha = 0f
    }
}
