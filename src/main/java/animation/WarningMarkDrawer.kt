/*
 * Paints one frame of the warning scene in the same way CheckMarkDrawer paints the check: fill
 * circle, ring, then a stroke revealed up to the animated value. The mark is a vertical bar at the
 * horizontal centre plus a separate dot below it. invoke forwards to drawWarning, which rebuilds
 * everything from the current canvas size on each draw.
 */
package animation

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlin.math.max

internal class WarningMarkDrawer(
    private val density: Density,
    private val fillColor: Color,
    private val ringColor: Color,
    private val pathMeasure: PathMeasure,
    private val alpha: State<Float>,
    private val strokeColor: Color,
    private val strokeWidth: Dp,
    private val maxWidth: Dp,
    private val ringStrokeWidth: Dp
) : (DrawScope) -> Unit {
    fun drawWarning(drawScope: DrawScope) {
        val width = drawScope.size.width
        val height = drawScope.size.height
        // The stroke width in pixels is computed once and reused for the radius inset, the gap
        // above the dot and both mark passes.
        val markStroke = with(density) { strokeWidth.toPx() }
        val radius = max(width, height) / 2 +
            (markStroke / 3 + with(density) { (maxWidth * 0.15f).toPx() })
        drawScope.drawCircle(color = fillColor, radius = radius, center = Offset(width / 2, height / 2))
        drawScope.drawCircle(
            color = ringColor,
            radius = radius,
            center = Offset(width / 2, height / 2),
            style = Stroke(width = with(density) { ringStrokeWidth.toPx() }, cap = StrokeCap.Round)
        )
        val path = Path()
        path.moveTo(0.0f, 0.0f)
        val centerX = width / 2.0f
        // On a 100 px tall canvas with a 7 px stroke, the bar runs from y 10 to 86, leaving 14 px
        // between the bar's end and the dot's start.
        path.moveTo(centerX, height / 10.0f)
        path.lineTo(centerX, height - markStroke * 2)
        // The dot is a separate 1 px sub-path that the round cap widens into a round spot at the
        // canvas's bottom edge.
        path.moveTo(centerX, height)
        path.lineTo(centerX, height + 1.0f)
        pathMeasure.setPath(path, false)
        val length = pathMeasure.length
        // Only the leading alpha fraction of the path is drawn.
        val dashEffect = PathEffect.dashPathEffect(floatArrayOf(alpha.value * length, length), 0.0f)
        // Same two-pass draw as the check: Color.Black under BlendMode.Clear first, then strokeColor.
        drawScope.drawPath(
            path = path,
            color = Color.Black,
            style = Stroke(width = markStroke, cap = StrokeCap.Round, pathEffect = dashEffect),
            blendMode = BlendMode.Clear
        )
        // As in CheckMarkDrawer, the clear pass has already removed the fill and ring under the
        // mark before strokeColor is drawn.
        drawScope.drawPath(
            path = path,
            color = strokeColor,
            style = Stroke(width = markStroke, cap = StrokeCap.Round, pathEffect = dashEffect)
        )
    }

    override fun invoke(drawScope: DrawScope) {
        drawWarning(drawScope)
    }
}
