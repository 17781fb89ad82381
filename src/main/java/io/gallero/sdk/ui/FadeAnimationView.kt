/*
 * Shows itself and pulses its alpha while work is in progress, and stops the pulse and hides
 * itself when the work ends.
 */
package io.gallero.sdk.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A veil over a screen that pulses while work is in progress and is hidden otherwise.
 */
open class FadeAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var animator: ValueAnimator? = null

    fun startProgressAnimation() {
        // A second start while the pulse is running is ignored, so animators do not stack.
        if (animator != null) return
        visibility = VISIBLE
        // Alpha goes from 0.2 to 0.6 in 600 ms and back, without end, so one full pulse takes 1.2
        // s.
        animator = ObjectAnimator.ofFloat(this, ALPHA, 0.2f, 0.6f).apply {
            duration = 600
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun stopProgressAnimation() {
        animator?.cancel()
        animator = null
        visibility = GONE
    }
}
