/*
 * Shows a white flash overlay that fades out with a spring on the alpha property. startFlash and
 * cancelFlash post their work to the view's message queue, so it runs on the UI thread. The spring
 * is built on first use, and its end listener hides the view again.
 */
package io.gallero.sdk.camera

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation

class SnapFlashView(context: Context, attrs: AttributeSet? = null): FrameLayout(context, attrs) {

    /**
     * Runs on the first access to snapAnimator, so a view that never flashes never builds an
     * animation.
     */
    private val snapAnimatorLazy = lazy { AnimatorFactory(this).invoke() }
    private val snapAnimator by snapAnimatorLazy

    init {
        visibility = View.GONE
        setBackgroundColor(Color.WHITE)
    }

    fun cancelFlash() {
        post {
            cancelFlashAnimation(this)
        }
    }

    fun startFlash() {
        post {
            startFlashAnimation(this)
        }
    }

    companion object {
        fun cancelFlashAnimation(flashView: SnapFlashView) {
            with(flashView) {
                snapAnimator.cancel()
            }
        }

        fun startFlashAnimation(flashView: SnapFlashView) {
            with(flashView) {
                // Sets a bright starting alpha and shows the view before the spring drives alpha
                // down to 0.
                alpha = 0.9f
                visibility = View.VISIBLE
                // Fades the view out from the flash alpha to fully transparent
                snapAnimator.animateToFinalPosition(0f)
            }
        }

        class AnimatorFactory(private val view: SnapFlashView): () -> SpringAnimation {
            override fun invoke(): SpringAnimation {
                return SpringAnimation(view, DynamicAnimation.ALPHA, 0f).also { animation ->
                    with(animation.spring) {
                        // A damping ratio of 1 with low stiffness gives a smooth fade with no
                        // oscillation past zero.
                        setDampingRatio(1.0f)
                        setStiffness(200f)
                    }

                    animation.addEndListener { springAnim, cancelled, value, velocity ->
                        onAnimationEnd(view, springAnim, cancelled, value, velocity)
                    }
                }
            }
            companion object {
                /**
                 * Called both when the spring finishes and when it is cancelled, so either way the
                 * view ends up hidden.
                 */
                fun onAnimationEnd(view: SnapFlashView, springAnim: DynamicAnimation<*>?, cancelled: Boolean, value: Float, velocity: Float) {
                    view.visibility = View.GONE
                    if (!cancelled) {
                        springAnim?.cancel()
                    }
                }
            }
        }
    }
}
