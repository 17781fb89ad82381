/*
 * Scales the graphics layer on both axes by the animated value, growing the warning canvas from
 * nothing to full size as it runs 0 to 1.
 */
package animation

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class WarningMarkAlphaLayer(
    private val alpha: State<Float>
) : (GraphicsLayerScope) -> Unit {
    fun applyAlpha(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.scaleX = alpha.value
        graphicsLayer.scaleY = alpha.value
    }

    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        applyAlpha(graphicsLayer)
    }
}
