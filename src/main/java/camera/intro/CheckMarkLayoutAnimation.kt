/*
 * Fades a tinted overlay with a check mark in and out over the camera preview each time the
 * preview flow emits a non-null item, then reports the end through onPreviewEnded. Init measures
 * the surrounding views and starts collecting the flow. PreviewOverlay reads the shared progress
 * state, so every animator update recomposes the overlay. The sequence is fade-in, restart delay,
 * then fade-out, and only the end of the fade-out calls the callback.
 */
package camera.intro

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import animation.AnimatedCheckMark
import io.gallero.sdk.ui_v2.document.configuration.PageSnapCheckMarkAnimation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.scan.document.PreviewBitmap as PreviewItem

internal class CheckMarkLayoutAnimation(
    val coroutineScope: CoroutineScope,
    private val config: PageSnapCheckMarkAnimation,
    val preview: StateFlow<PreviewItem?>,
    val onPreviewEnded: () -> Unit
) : PolygonOverlay, PreviewAnimation {
    /**
     * Progress from 0 to 1, written by every animator and read during composition; because it is
     * Compose state, each write recomposes PreviewOverlay.
     */
    private var animationProgress = mutableStateOf(0f)
    /**
     * These are plain fields rather than state, so Init must set them before the overlay is
     * composed at its real size; until then the overlay measures one by one pixel.
     */
    private var parentBounds = Rect(0f, 0f, 1f, 1f)
    private var childBounds = Rect(0f, 0f, 1f, 1f)

    @Composable
    override fun PreviewOverlay() {
        Box(modifier = Modifier.fillMaxSize()) {
            val density = LocalDensity.current
            val overlayColor = config.overlayColor.colorOrPalette()
            // Alpha scales with progress, e.g. a configured alpha of 0.6 at progress 0.5 gives
            // 0.3, so the tint fades in with the animation.
            Box(
                modifier = Modifier
                    .size(
                        with(density) { parentBounds.width.toDp() },
                        with(density) { parentBounds.height.toDp() }
                    )
                    .background(overlayColor.copy(alpha = overlayColor.alpha * animationProgress.value)),
                contentAlignment = Alignment.Center
            ) {
                // The check mark is composed only while progress is above zero, so it leaves
                // composition once the fade-out reaches its final value of 0.
                if (animationProgress.value > 0f) {
                    AnimatedCheckMark(
                        modifier = Modifier.size(100.dp),
                        checkColor = config.checkMarkColor.colorOrPalette(),
                        fillColor = config.checkMarkBackgroundColor.colorOrPalette()
                    )
                }
            }
        }
    }

    @Composable
    override fun Init() {
        val hostView = LocalView.current
        val density = LocalDensity.current
        // Both casts assume the host view sits two levels inside View parents; a missing or
        // non-View parent throws.
        val polygonOverlay = hostView.parent as View
        val interactionOverlay = hostView.parent.parent as View

        // Only the outer view's screen bounds size the overlay; the offset is discarded.
        val (parent, child, _) = measureViewPair(interactionOverlay, polygonOverlay)
        parentBounds = parent
        childBounds = child

        // The constant key means this collection runs once for as long as Init stays in
        // composition.
        LaunchedEffect("CheckMark") {
            // Each non-null preview fades the overlay in; the fade-out follows after a delay.
            preview.onEach {
                if (it != null) {
                    val animator = createProgressAnimator(0f, 1f)
                    animator.addListener(RestartAnimationListener())
                    animator.start()
                }
            }.launchIn(this)
        }
    }

    /**
     * Each call builds a new animator with the shared duration whose updates write the progress
     * state; callers add their own listeners and start it.
     */
    fun createProgressAnimator(vararg values: Float): ValueAnimator {
        val animator = ValueAnimator.ofFloat(*values)
        animator.duration = CheckMarkTimings.duration()
        animator.addUpdateListener { animation ->
            animationProgress.value = animation.animatedValue as Float
        }
        return animator
    }

    private inner class PreviewEndListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) = onPreviewEnded()

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    private inner class RestartAnimationListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        /**
         * Android also calls onAnimationEnd after a cancel, so a cancelled fade-in still schedules
         * the fade-out.
         */
        override fun onAnimationEnd(animation: Animator) {
            coroutineScope.launch {
                delay(CheckMarkTimings.restartDelay())
                val animator = createProgressAnimator(1f, 0f)
                animator.addListener(PreviewEndListener())
                animator.start()
            }
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }
}
