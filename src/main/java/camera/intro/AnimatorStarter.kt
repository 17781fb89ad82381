/*
 * Serves as a LaunchedEffect block that starts the given ValueAnimator when the effect launches;
 * it ignores the scope and returns at once.
 */
package camera.intro

import android.animation.ValueAnimator
import kotlinx.coroutines.CoroutineScope

internal class AnimatorStarter(
    private val animator: ValueAnimator,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        animator.start()
    }
}
