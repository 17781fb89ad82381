/*
 * Draws a polygon outline that grows along its own length while auto-snapping counts down. The
 * controller's state listener, registered in Init, starts a first animator that runs to 950 over
 * the time the controller reports. When that animator ends, a second animator eases progress from
 * 950 to 1000 over two seconds. Both animators write the shared progress and progressFraction
 * fields, which drawAbove reads on each draw to size a dash. Cancel and finish callbacks, or
 * turning the enabled flag off, cancel both animators.
 */
package camera.intro

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalView
import autosnap.AutoSnappingStateListener
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import io.gallero.sdk.document.DocumentAutoSnappingController
import kotlinx.coroutines.launch

internal class ProgressPolygonAnimation(
    private val controller: DocumentAutoSnappingController,
    private val getPolygonStyle: (PolygonStyle) -> PolygonStyle = { it },
    private val autoSnapProgressEnabled: State<Boolean>
) : PolygonOverlay {

    // Starts untransformed; getPolygonStyle is applied only once updateStyle is called.
    var style = getNormalStyle()
        private set

    fun updateStyle() {
        style = getPolygonStyle(getNormalStyle())
    }

    private var snapping: Boolean = false
    // Progress is on a 0 to 1000 scale, and 0 means no outline is drawn. The fraction below is
    // progress divided by 1000, so 975 gives 0.975.
    var progress = 0
    var progressFraction = 0f
        private set
    private var step = 0
    private val path = Path()

    @Composable
    override fun Init() {
        val view = LocalView.current
        // Second phase: takes progress from 950 to 1000, decelerating over 2000 ms.
        val progressAnimator = ValueAnimator.ofInt(950, 1000).apply {
            interpolator = DecelerateInterpolator()
            duration = 2000
        }

        progressAnimator.apply {
            addUpdateListener {
                // Updates are ignored while the enabled flag is off, so progress freezes at its
                // last value.
                if (autoSnapProgressEnabled.value) {
                    progress = it.animatedValue as Int
                    progressFraction = progress / 1000f
                    step = (progress - 950) / 50
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Only a run that got past 950 resets progress here; a cancel that already
                    // zeroed progress leaves it alone.
                    if (progress > 950) {
                        snapping = false
                        progress = 0
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        val vibratorAnimator = remember {
            // First phase: its duration is set from the controller's length before each start.
            ValueAnimator.ofInt(950).apply {
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    if (autoSnapProgressEnabled.value) {
                        progress = it.animatedValue as Int
                        progressFraction = progress / 1000f
                    }
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Chains into the second phase only if that phase is not already running
                        // and progress display is still enabled.
                        if (!progressAnimator.isRunning && autoSnapProgressEnabled.value) {
                            snapping = true
                            progressAnimator.start()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
            }
        }

        val scope = rememberCoroutineScope()
        // The constant key registers the listener once while Init stays in composition.
        LaunchedEffect("setCallback") {
            controller.setStateListener(object : AutoSnappingStateListener {
                override fun onAutoSnappingIn(length: Long) {
                    // Each callback launches into the composition's scope, so the animators are
                    // started and cancelled from that scope rather than directly inside the
                    // controller's call.
                    scope.launch {
                        // Repeated countdown signals are dropped while either phase runs.
                        if (!vibratorAnimator.isRunning && !progressAnimator.isRunning && autoSnapProgressEnabled.value) {
                            vibratorAnimator.apply {
                                duration = length
                                start()
                            }
                        }
                    }
                }

                override fun onAutoSnappingCanceled() {
                    scope.launch { resetAnimators(vibratorAnimator, progressAnimator) }
                }

                override fun onAutoSnappingFinished() {
                    scope.launch {
                        LogInstrumentation.d("AutoSnapping", "onAutoSnappingFinished")
                        resetAnimators(vibratorAnimator, progressAnimator)
                    }
                }
            })
        }

        // Keyed on the flag, so this reruns on each change, and turning the flag off cancels both
        // phases.
        LaunchedEffect(autoSnapProgressEnabled.value) {
            if (!autoSnapProgressEnabled.value) {
                vibratorAnimator.cancel()
                progressAnimator.cancel()
                snapping = true
            }
        }
    }

    private fun resetAnimators(
        vibratorAnimator: ValueAnimator,
        progressAnimator: ValueAnimator
    ) {
        // Progress is zeroed after both cancels, whose end listeners can run during cancel, so
        // drawAbove ends up drawing nothing.
        snapping = false
        vibratorAnimator.cancel()
        progressAnimator.cancel()
        progress = 0
    }

    override fun DrawScope.drawAbove(points: Path, num: Int, index: Int) {
        if (style.drawPolygon) {
            path.reset()
            val pathMeasure = PathMeasure()

            pathMeasure.setPath(points, false)
            // This is the total outline length. The dash below draws the first size × fraction of
            // it and then a gap of the full length, so at most one dash shows; with length 400 and
            // progress 975, 390 units are drawn.
            val size = pathMeasure.length

            //sides
            if (progress > 0) {
                // The path stays empty at progress 0, which hides the outline even though
                // progressFraction keeps its last value.
                path.addPath(points)
                path.moveTo(0f, 0f)
            }

            // the dash covers the share of the outline given by the progress
            drawPath(
                path = path,
                style = Stroke(
                    style.strokeWidth,
                    pathEffect = PathEffect.chainPathEffect(
                        PathEffect.dashPathEffect(
                            floatArrayOf(
                                size * (progressFraction),
                                size,
                            ),
                            0f
                        ),
                        PathEffect.cornerPathEffect(style.cornerRadius)
                    )
                ),
                color = style.strokeColor
            )
        }
    }

}
