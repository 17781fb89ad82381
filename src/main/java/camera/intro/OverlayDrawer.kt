/*
 * Draws the document polygon and its overlays each time the Canvas redraws. Overlays paint beneath
 * first, then the polygon is filled and stroked in the ok or error style that the state selects,
 * then overlays paint on top. The two fill paints are reused and reconfigured on every draw.
 */
package camera.intro

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils

internal class OverlayDrawer(
    private val fillEnabled: Boolean,
    private val path: MutableState<Path>,
    private val polygonElem: PolygonState,
    private val polygonElements: List<PolygonOverlay>,
    private val progressAnimationElement: ProgressPolygonAnimation?,
    private val okFillPaint: Paint,
    private val errorFillPaint: Paint,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            // Reading the path state here makes each newly built path trigger a redraw, and this
            // one snapshot serves every layer of the pass.
            val value = path.value
            // With fill disabled nothing is drawn, overlays included.
            if (fillEnabled) {
                for (elem in polygonElements) {
                    elem.drawBelowInScope(this, value, size.width.toInt(), size.height.toInt())
                }
                // While isInitialized is false, as after a reset for an empty polygon, only the
                // overlays draw.
                if (polygonElem.isInitialized)
                    if (polygonElem.isOk) {
                        if (polygonElem.okStyle.drawPolygon) {
                            // Blending happens only when a progress overlay exists and its style
                            // draws a polygon, which is also what makes the non-null assertion
                            // below hold.
                            val shouldInterpolate =
                                (progressAnimationElement?.style?.drawPolygon == true)
                            val fillColor = (if (shouldInterpolate) {
                                // blendARGB mixes by progressFraction: 0 keeps the ok fill, 1
                                // gives the progress fill, and 0.25 gives three quarters ok fill
                                // and one quarter progress fill.
                                ColorUtils.blendARGB(
                                    polygonElem.okStyle.fillColor.toArgb(),
                                    progressAnimationElement!!.style.fillColor.toArgb(),
                                    progressAnimationElement.progressFraction
                                )
                            } else {
                                polygonElem.okStyle.fillColor.toArgb()
                            })
                            val pathEffect = PathEffect.cornerPathEffect(polygonElem.okStyle.cornerRadius)
                            val style = Stroke(width = polygonElem.okStyle.strokeWidth, pathEffect = pathEffect)

                            // The fill goes through the canvas with the reused paint so it gets
                            // the same corner effect. It is drawn before the stroke so the outline
                            // stays on top.
                            if (polygonElem.okStyle.useFill) {
                                val canvas = drawContext.canvas
                                okFillPaint.style = PaintingStyle.Fill
                                okFillPaint.color = polygonElem.okStyle.fillColor
                                okFillPaint.color = Color(fillColor)
                                okFillPaint.pathEffect = pathEffect
                                canvas.drawPath(value, okFillPaint)
                            }
                            // The stroke keeps the ok stroke color; only the fill is blended.
                            drawPath(value, polygonElem.okStyle.strokeColor, style = style)
                        }
                    } else {
                        // Same layering as the ok branch, but without progress blending.
                        if (polygonElem.errorStyle.drawPolygon) {
                            val pathEffect = PathEffect.cornerPathEffect(polygonElem.errorStyle.cornerRadius)
                            val style = Stroke(width = polygonElem.errorStyle.strokeWidth, pathEffect = pathEffect)
                            if (polygonElem.errorStyle.useFill) {
                                val canvas = drawContext.canvas
                                errorFillPaint.style = PaintingStyle.Fill
                                errorFillPaint.color = polygonElem.errorStyle.fillColor
                                errorFillPaint.pathEffect = pathEffect
                                canvas.drawPath(value, errorFillPaint)
                            }
                            drawPath(value, polygonElem.errorStyle.strokeColor, style = style)
                        }
                    }
                for (elem in polygonElements) {
                    elem.drawAboveInScope(this, value, size.width.toInt(), size.height.toInt())
                }
            }
        }
    }
}
