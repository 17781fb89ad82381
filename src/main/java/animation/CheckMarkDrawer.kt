/*
 * Paints one frame of the check scene: a filled circle, a ring on its edge, and a check stroke
 * revealed up to the current animation value. The instance is passed to Canvas as its onDraw
 * lambda, and invoke forwards to drawCheckmark. All geometry is rebuilt from the canvas size on
 * each draw, and the shared PathMeasure is set to the new path before its length is read.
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

internal class CheckMarkDrawer(
    private val fillColor: Color,
    private val density: Density,
    private val ringColor: Color,
    private val pathMeasure: PathMeasure,
    private val alpha: State<Float>,
    private val checkColor: Color,
    private val strokeWidth: Dp,
    private val maxWidth: Dp,
    private val ringStrokeWidth: Dp
) : (DrawScope) -> Unit {
    fun drawCheckmark(drawScope: DrawScope) {
        val width = drawScope.size.width
        val height = drawScope.size.height
        // Half the larger canvas side plus the same inset that AnimatedCheckMark pads with, so the
        // circle reaches out over the padding.
        val radius = max(width, height) / 2 +
            (with(density) { strokeWidth.toPx() } / 3 + with(density) { (maxWidth * 0.15f).toPx() })
        drawScope.drawCircle(color = fillColor, radius = radius, center = Offset(width / 2, height / 2))
        drawScope.drawCircle(
            color = ringColor,
            radius = radius,
            center = Offset(width / 2, height / 2),
            style = Stroke(width = with(density) { ringStrokeWidth.toPx() }, cap = StrokeCap.Round)
        )
        val path = Path()
        path.moveTo(0.0f, 0.0f)
        // Points are fractions of the canvas size; on a 160 by 100 px canvas the stroke starts at
        // about (9.6, 51.3), runs down to (42.8, 89.5), rounds the corner to (50.4, 90.2) and
        // rises to (149.4, 11.1).
        path.moveTo(width / 16.7f, height / 1.95f)
        path.lineTo(width / 3.74f, height / 1.1179f)
        path.cubicTo(
            width / 3.581555f, height / 1.0904332f,
            width / 3.3289409f, height / 1.0867202f,
            width / 3.1746032f, height / 1.1092213f
        )
        path.lineTo(width / 1.07066f, height / 9.044f)
        pathMeasure.setPath(path, false)
        // The dash is alpha × length on, then a full length off, so with alpha 0.5 and a 200 px
        // path only the first 100 px are stroked.
        val length = pathMeasure.length
        // Only the leading alpha fraction of the path is drawn.
        val dashEffect = PathEffect.dashPathEffect(floatArrayOf(alpha.value * length, length), 0.0f)
        // The dashed stroke is drawn twice with the same effect: first in Color.Black under
        // BlendMode.Clear, then in checkColor over it.
        drawScope.drawPath(
            path = path,
            color = Color.Black,
            style = Stroke(width = with(density) { strokeWidth.toPx() }, cap = StrokeCap.Round, pathEffect = dashEffect),
            blendMode = BlendMode.Clear
        )
        // The clear pass first removes the fill and ring pixels under the stroke, so a translucent
        // checkColor is not mixed with them.
        drawScope.drawPath(
            path = path,
            color = checkColor,
            style = Stroke(width = with(density) { strokeWidth.toPx() }, cap = StrokeCap.Round, pathEffect = dashEffect)
        )
    }

    override fun invoke(drawScope: DrawScope) {
        drawCheckmark(drawScope)
    }
}
