/*
 * Paints a finder mask. The whole draw area is first filled with the configured box colour, black
 * by default. A rounded rectangle is then cleared out of that fill, so the content beneath shows
 * through. The clear erases only the fill because both steps run inside an offscreen layer, which
 * is composited back by restore in the finally block.
 */
package app.camera

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class CanvasFinderDrawer(
    private val config: FinderConfigurationSource,
    private val x1: Dp, private val y1: Dp, private val x2: Dp, private val y2: Dp,
    private val density: Density
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val s = drawScope

        val w = s.size.width
        val h = s.size.height
        val nativeCanvas = s.drawContext.canvas

        try {
            // a) Begin offscreen layer for compositing
            nativeCanvas.saveLayer(Rect(0f, 0f, w, h), Paint())

            // b) Fill background
            s.drawRect(
                color = config.boxColor ?: Color.Black,
                topLeft = Offset(0f, 0f),
                size = Size(w, h)
            )

            // c) Draw the finder hole
            // Compute hole bounds
            val holeLeft = with(s) { x1.toPx() }
            val holeTop = with(s) { y1.toPx() }

            // x1 and y1 give the hole's top-left corner, but x2 and y2 are used as its width and
            // height, not as a second corner. For example, at density 2, x1 of 20dp and x2 of
            // 100dp give a left edge at 40px and a width of 200px. A missing cornerRadius gives
            // square corners.
            s.drawRoundRect(
                color = Color.White,
                topLeft = Offset(holeLeft, holeTop),
                size = Size(with(s) { x2.toPx() }, with(s) { y2.toPx() }),
                cornerRadius = CornerRadius(config.cornerRadius?.let { with(density) { it.toPx() } } ?: 0f),
                blendMode = BlendMode.Clear
            )
        } finally {
            // d) Close layer (compose results)
            nativeCanvas.restore()
        }
    }
}
