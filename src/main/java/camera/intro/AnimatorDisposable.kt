/*
 * Cancels the wrapped ValueAnimator when a Compose DisposableEffect leaves composition or its keys
 * change.
 */
package camera.intro

import android.animation.ValueAnimator
import androidx.compose.runtime.DisposableEffectResult

internal class AnimatorDisposable(
    private val animator: ValueAnimator
) : DisposableEffectResult {
    override fun dispose() {
        animator.cancel()
    }
}
