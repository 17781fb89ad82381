/*
 * Draws a round tappable button as a stroked ring around a filled disc, scaled up while pressed.
 * One infinite transition supplies two looping fractions: one turns the ring's start angle, and
 * the other grows and then shrinks the ring's sweep when animate is set. Without animate,
 * processing draws a partial arc and hides the disc, while the idle state draws the full ring and
 * the disc. Raw touch events set a pressed flag that animates the scale and call onClick on
 * release, and semantics expose the description and the button role.
 */
package app.ui.components

import android.view.MotionEvent
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.alphaDimIf
import kotlin.math.min

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SnapButton(
    modifier: Modifier,
    enabled: Boolean,
    processing: Boolean,
    animate: Boolean = false,
    color1: Color = alphaDimIf(MaterialTheme.colorScheme.primary, !enabled),
    color2: Color = alphaDimIf(MaterialTheme.colorScheme.primary, !enabled),
    duration1: Int = 3_000,
    duration2: Int = 1_000,
    strokeWidth: Dp = 2.dp,
    innerPadding: Dp = 4.dp,
    sweepAngle: Float = 300f,
    startAngle: Float = 45f,
    scale: Float = 1.09f,
    baseScale: Float = 1f,
    contentDescription: String? = null,
    onClick: () -> Unit,
) {
    // rotation drives the arc's start angle, sweep drives its length
    val transition = rememberInfiniteTransition(label = "snap_button_animation")
    // Loops 0 to 1 over duration1 at constant speed, so the ring makes one full turn per cycle.
    val rotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = duration1,
                easing = LinearEasing
            )
        ),
        label = ""
    )
    // Loops 0 to 2 over duration2, and the draw step splits this range into a growing half and a
    // shrinking half.
    val sweep by transition.animateFloat(
        initialValue = 0f,
        targetValue = 2f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = duration2,
                easing = FastOutLinearInEasing
            )
        ),
        label = ""
    )
    val (pressed, setPressed) = remember { mutableStateOf(false) }
    // Eases the scale between baseScale and scale whenever pressed flips, so the button swells
    // while held.
    val actual by animateFloatAsState(
        targetValue = when (pressed) {
            true -> scale
            else -> baseScale
        },
        label = ""
    )
    // Keyed on contentDescription so the lambda is rebuilt only when it changes, and a null
    // description is exposed as an empty string.
    val semanticsProperties = remember(contentDescription) {
        { it: SemanticsPropertyReceiver ->
            it.contentDescription = contentDescription.orEmpty()
            it.role = Role.Button
        }
    }
    // Keyed on enabled and onClick so the handler never keeps an old flag or callback.
    val pointerInputTouch = remember(enabled, onClick) {
        { event: MotionEvent ->
            when (enabled) {
                // A disabled button ignores touches but still consumes them through the true
                // returned below.
                false -> {
                }

                else -> when (event.action) {

                    MotionEvent.ACTION_DOWN -> {
                        setPressed(true)
                    }

                    // onClick runs before the pressed flag clears, and any other action leaves the
                    // state unchanged.
                    MotionEvent.ACTION_UP -> {
                        onClick()
                        setPressed(false)
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        setPressed(false)
                    }
                }
            }
            // Returning true claims every event, which keeps the later UP and CANCEL events coming
            // to this handler.
            true
        }
    }

    Box(
        modifier = modifier
            .semantics(properties = semanticsProperties)
            .scale(actual)
            .pointerInteropFilter(onTouchEvent = pointerInputTouch)
    ) {
        // Converts dp to pixels outside the Canvas because the draw lambda reads these values as
        // plain floats.
        val density = LocalDensity.current
        val stroke = with(density) { strokeWidth.toPx() }
        val gap = with(density) { innerPadding.toPx() }
        Canvas(
            modifier = Modifier.fillMaxSize()
        ) {

            val minDimen = min(size.width, size.height)
            // The ring is inset by a full stroke width from the edge. For example, a 48px side
            // with a 6px stroke gives a radius of 18.
            val radius = minDimen / 2f - stroke
            // The disc sits a further gap inside. With a 12px gap, the example gives 24 - 18 = 6.
            val innerRadius = minDimen / 2f - (stroke + gap)

            val diameter = radius * 2f
            val arcSize = Size(diameter, diameter)
            // Adds the turn to the fixed offset: rotation 0.5 with startAngle 45 starts the arc at
            // 225 degrees.
            val arcStart = rotation * 360f + startAngle
            val arcSweep = if (animate) {
                // The first half grows the arc from 0 to 360 degrees. The second half gives (sweep
                // - 1) * 360 - 360, so 1.5 yields -180 and 2 yields 0, and the negative sweep
                // shrinks the arc back out in the other direction.
                if (sweep <= 1) {
                    sweep * 360f
                } else {
                    -(1 - sweep) * 360f - 360
                }
            } else {
                // When not animating, processing shows a gapped arc of sweepAngle and the idle
                // state shows a closed ring.
                if (processing) {
                    sweepAngle
                } else {
                    360f
                }
            }
            // The top-left offset centres the square arc bounds inside a canvas that may not be
            // square.
            drawArc(
                color = color2,
                startAngle = arcStart,
                sweepAngle = arcSweep,
                useCenter = false,
                topLeft = Offset(
                    (this.size.width - arcSize.width) / 2f,
                    (this.size.height - arcSize.height) / 2f
                ),
                size = arcSize, style = Stroke(width = stroke)
            )

            // The disc is drawn only when idle, leaving just the ring while processing.
            if (processing.not()) {
                // Filled inner circle inside the ring
                drawCircle(
                    color = color1,
                    radius = innerRadius,
                    center = this.center
                )
            }
        }
    }
}
