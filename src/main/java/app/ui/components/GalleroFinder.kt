/*
 * Turns a Gallero view finder configuration into the app's FinderConfiguration, or into null when
 * the finder is hidden. toFinder reads the corner radius, stroke width and colour from the style
 * and converts them to pixels with the current density. It then wraps a frame lambda that draws
 * the outline through drawFinderStroke and places the caller's finder content inside it.
 * drawFinderStroke draws a full rounded rectangle for the stroked style. For the cornered style it
 * draws the same rectangle with the middle of every edge erased, so only corner brackets remain.
 */
package app.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.camera.FinderConfiguration
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ui_v2.common.BaseViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import io.gallero.sdk.ui_v2.common.FinderStyle
import io.gallero.sdk.ui_v2.common.PermanentViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration
import kotlin.math.min

/**
 * Draws the finder outline over the whole available area; innerRadius and strokeWidth are in
 * pixels, because toFinder converts them before calling.
 */
@Composable
private fun drawFinderStroke(
    innerRadius: Float,
    strokeWidth: Float,
    style: FinderStyle,
    strokeColor: Color
) {
    Canvas(modifier = Modifier.fillMaxSize()) {
        val w = size.width
        val h = size.height

        // This is the length of each corner arm left after erasing: innerRadius 10 and strokeWidth
        // 4 on a 200 by 100 area give 10 + 5 + 2 = 17, which is under the cap of 50, so the arms
        // run 17 px from each corner; capping at half the shorter side keeps the two ends of a
        // segment from crossing.
        val radius = min(innerRadius + innerRadius / 2f + strokeWidth / 2f, min(w, h) / 2f)

        when (style) {
            is FinderCorneredStyle -> {
                // Middle section of each edge, leaving the corners out
                val path = Path().apply {
                    // Each lineTo is one edge segment, and the moveTo calls between them lift the
                    // pen, so the corners themselves are never part of the path.
                    moveTo(radius, 0f)
                    lineTo(w - radius, 0f)
                    moveTo(w, 0f)
                    moveTo(w, radius)
                    lineTo(w, h - radius)
                    moveTo(w, h)
                    moveTo(w - radius, h)
                    lineTo(radius, h)
                    moveTo(0f, h)
                    moveTo(0f, h - radius)
                    lineTo(0f, radius)
                }

                val canvas = drawContext.canvas
                val bounds = Rect(0f, 0f, w, h)
                val paint = Paint()
                try {
                    // The outline and the erasing path go into their own layer, so BlendMode.Clear
                    // removes pixels only from this outline and not from whatever is drawn beneath
                    // the finder.
                    canvas.saveLayer(bounds, paint)
                    // A stroke is centred on its geometry, so offsetting by half the stroke and
                    // shrinking by a full stroke keeps the whole stroke inside the canvas.
                    drawRoundRect(
                        color = strokeColor,
                        topLeft = Offset(
                            strokeWidth / 2,
                            strokeWidth / 2
                        ),
                        size = Size(
                            w - strokeWidth,
                            h - strokeWidth
                        ),
                        cornerRadius = CornerRadius(innerRadius),
                        style = Stroke(width = strokeWidth)
                    )
                    // Clears the middle of each edge; four times the stroke width is wide enough
                    // to cover the stroke lying along the canvas edge, and butt caps stop the
                    // erasure exactly radius away from each corner.
                    drawPath(
                        path = path,
                        color = Color.Black,
                        style = Stroke(
                            width = strokeWidth * 4,
                            cap = StrokeCap.Butt
                        ),
                        blendMode = BlendMode.Clear
                    )
                } finally {
                    // Restoring in finally composites the layer back even if a draw call throws,
                    // which keeps save and restore balanced.
                    canvas.restore()
                }
            }

            is FinderStrokedStyle -> {
                // The stroked style keeps the whole outline, so it needs no layer and no erasing.
                drawRoundRect(
                    color = strokeColor,
                    topLeft = Offset(
                        strokeWidth / 2,
                        strokeWidth / 2
                    ),
                    size = Size(
                        w - strokeWidth,
                        h - strokeWidth
                    ),
                    cornerRadius = CornerRadius(innerRadius),
                    style = Stroke(width = strokeWidth)
                )
            }
        }
    }
}

/**
 * Returns null when the configuration is hidden. Otherwise it builds a FinderConfiguration whose
 * insets default to the configuration's minimum insets read as dp, with bottomPadding added at the
 * bottom. A non-null ratio replaces the configuration's own aspect ratio.
 */
@Composable
fun BaseViewFinderConfiguration.toFinder(
    topOffsetDp: Dp,
    bottomPadding: Dp? = null,
    topPadding: Dp,
    ratio: AspectRatio? = null,
    contentPadding: PaddingValues = run {
        // bottomPadding is added on top of the minimum bottom inset; null adds nothing.
        val bottom = (bottomPadding ?: 0.dp) + minimumInsets.bottom.toFloat().dp
        val top = minimumInsets.top.toFloat().dp
        val start = minimumInsets.left.toFloat().dp
        val end = minimumInsets.right.toFloat().dp

        PaddingValues(
            start = start,
            top = top,
            end = end,
            bottom = bottom
        )
    },
    topContent: @Composable ColumnScope.() -> Unit = {},
    hintContent: @Composable ColumnScope.() -> Unit = {},
    finderContent: @Composable () -> Unit = {},
): FinderConfiguration? {
    // A ViewFinderConfiguration can be switched off by its visible flag, while a
    // PermanentViewFinderConfiguration is always shown.
    val visible = when (this) {
        is ViewFinderConfiguration -> this.visible
        is PermanentViewFinderConfiguration -> true
    }
    if (!visible) {
        return null
    }

    val composeDensity = LocalDensity.current
    // remember has no key here, so these style values are read once and kept while this call stays
    // in the composition, even if the style changes later.
    val radius = remember {
        when (val style = style) {
            is FinderCorneredStyle -> style.cornerRadius
            is FinderStrokedStyle -> style.cornerRadius
        }
    }
    val strokeWidth = remember {
        when (val style = style) {
            is FinderCorneredStyle -> style.strokeWidth
            is FinderStrokedStyle -> style.strokeWidth
        }
    }
    // Stroke width in pixels, which is also the stroke width passed to drawFinderStroke.
    val strokePadding = with(composeDensity) { strokeWidth.toFloat().dp.toPx() }
    val strokeColor = remember {
        when (val style = style) {
            is FinderCorneredStyle -> style.strokeColor
            is FinderStrokedStyle -> style.strokeColor
        }
    }.colorOrPalette()
    // Corner radius for drawFinderStroke is the style radius in pixels less half the stroke:
    // radius 10 and stroke 2 at density 2 give 20 - 2 = 18 px, which matches the rectangle being
    // drawn half a stroke inside the canvas.
    val padding = with(composeDensity) { radius.toFloat().dp.toPx() } - strokePadding / 2

    val finderStyle = style
    val finderOverlayColor = overlayColor.colorOrPalette()
    val finderAspectRatio = ratio ?: this.aspectRatio
    // A zero or negative preferred height means there is none, so finderHeight stays null.
    val finderPreferredHeight = if (preferredHeight > 0.0) {
        preferredHeight.toFloat().dp
    } else {
        null
    }
    // The bottom padding takes topOffsetDp, not bottomPadding; bottomPadding only feeds the
    // default insets.
    val finderDefaultPadding = PaddingValues(
        top = topPadding,
        bottom = topOffsetDp
    )
    val finderBackgroundColor = Color.Transparent
    val finderRadius = radius.toFloat().dp

    // The content is padded by the stroke width in dp so that it sits inside the outline rather
    // than under it.
    val finderFrame: @Composable () -> Unit = {
        drawFinderStroke(padding, strokePadding, finderStyle, strokeColor)

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(strokeWidth.toFloat().dp),
            contentAlignment = Alignment.Center
        ) {
            finderContent()
        }
    }

    // The top and hint content are ColumnScope lambdas, so each is wrapped in a Column that
    // supplies that scope; the finder background stays transparent.
    return FinderConfiguration(
        finderOverlayColor,
        finderBackgroundColor,
        cornerRadius = finderRadius,
        finderHeight = finderPreferredHeight,
        requiredAspectRatio = finderAspectRatio,
        windowInsets = contentPadding,
        paddings = finderDefaultPadding,
        finderContent = finderFrame,
        topContent = { Column { topContent() } },
        bottomContent = { Column { hintContent() } }
    )
}
