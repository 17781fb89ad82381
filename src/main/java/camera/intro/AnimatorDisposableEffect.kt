/*
 * Builds the body of a DisposableEffect. Invoking it does no setup and only returns an
 * AnimatorDisposable, so the one piece of work is cancelling the animator at disposal.
 */
package camera.intro

import android.animation.ValueAnimator
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class AnimatorDisposableEffect(
    private val animator: ValueAnimator
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult
        = AnimatorDisposable(
            animator = animator
        )
}
