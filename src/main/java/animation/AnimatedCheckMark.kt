/*
 * Draws a check mark or a warning mark inside a filled, ringed circle and animates it in when it
 * first appears. Each composable keeps a boolean state that a launched effect sets to true after
 * it enters the composition, and animateFloatAsState turns that change into a value moving from 0
 * to 1 over durationMillis. That single State<Float> goes both to an alpha layer, which scales the
 * canvas, and to a drawer, which strokes only the leading part of the mark, so the growth and the
 * stroke progress stay in step. The padding here is added back by the drawers to their circle
 * radius.
 */
package animation

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

@Composable
fun AnimatedCheckMark(
    modifier: Modifier = Modifier,
    strokeWidth: Dp = 7.dp,
    ringStrokeWidth: Dp = 7.dp,
    checkColor: Color = Color.Black,
    fillColor: Color = Color.White,
    ringColor: Color = Color.White,
    durationMillis: Int = 250
) {
    val inspectionMode = LocalInspectionMode.current
    val checkmarkVisible = remember { mutableStateOf(false) }
    val density = LocalDensity.current
    // In inspection mode the target is 1 from the start, so previews show the finished mark
    // without running the animation; otherwise the value moves from 0 to 1 once checkmarkVisible
    // becomes true.
    val alpha = animateFloatAsState(
        targetValue = if (!checkmarkVisible.value && !inspectionMode) 0.0f else 1.0f,
        animationSpec = tween(durationMillis),
        label = "Checkmark"
    )
    val pathMeasure = PathMeasure()
    // Starts the animation once the mark has entered the composition.
    LaunchedEffect("") {
        checkmarkVisible.value = true
    }
    BoxWithConstraints(modifier = modifier, contentAlignment = Alignment.Center) {
        val maxWidth = this.maxWidth
        maxHeight
        // The inset is a third of the stroke plus 15% of the available width, and CheckMarkDrawer
        // adds the same amount to its circle radius; with maxWidth 100.dp and strokeWidth 7.dp the
        // inset is about 17.33.dp, a width-bound canvas is about 65.33.dp wide, and the radius
        // comes back to 50.dp, half the box.
        Box(
            modifier = Modifier.padding(strokeWidth / 3 + 0.15f * maxWidth),
            contentAlignment = Alignment.Center
        ) {
            // The canvas is 1.6 times as wide as it is tall, and the check path is built from
            // fractions of that size; the layer is remembered per State object, which stays the
            // same across recompositions, so one layer instance is reused.
            Canvas(
                modifier = Modifier
                    .aspectRatio(1.6f)
                    .graphicsLayer(remember(alpha) { CheckMarkAlphaLayer(alpha) }),
                onDraw = CheckMarkDrawer(
                    fillColor,
                    density,
                    ringColor,
                    pathMeasure,
                    alpha,
                    checkColor,
                    strokeWidth,
                    maxWidth,
                    ringStrokeWidth
                )
            )
        }
    }
}

/**
 * Works like AnimatedCheckMark, but uses a square canvas and WarningMarkDrawer, whose arguments
 * begin with density rather than fillColor.
 */
@Composable
fun AnimatedWarningMark(
    modifier: Modifier = Modifier,
    strokeWidth: Dp = 7.dp,
    ringStrokeWidth: Dp = 7.dp,
    strokeColor: Color = Color.Black,
    fillColor: Color = Color.White,
    ringColor: Color = Color.White,
    durationMillis: Int = 250
) {
    val inspectionMode = LocalInspectionMode.current
    val warningVisible = remember { mutableStateOf(false) }
    val density = LocalDensity.current
    val alpha = animateFloatAsState(
        targetValue = if (!warningVisible.value && !inspectionMode) 0.0f else 1.0f,
        animationSpec = tween(durationMillis),
        label = "Checkmark"
    )
    val pathMeasure = PathMeasure()
    // Starts the animation once the mark has entered the composition.
    LaunchedEffect("") {
        warningVisible.value = true
    }
    BoxWithConstraints(modifier = modifier, contentAlignment = Alignment.Center) {
        val maxWidth = this.maxWidth
        maxHeight
        Box(
            modifier = Modifier.padding(strokeWidth / 3 + 0.15f * maxWidth),
            contentAlignment = Alignment.Center
        ) {
            Canvas(
                modifier = Modifier
                    .aspectRatio(1.0f)
                    .graphicsLayer(remember(alpha) { WarningMarkAlphaLayer(alpha) }),
                onDraw = WarningMarkDrawer(
                    density,
                    fillColor,
                    ringColor,
                    pathMeasure,
                    alpha,
                    strokeColor,
                    strokeWidth,
                    maxWidth,
                    ringStrokeWidth
                )
            )
        }
    }
}
