/*
 * Suspend callback that passes the coordinates fixed at construction to the helper's onLayout and
 * ignores its scope argument.
 */
package app.review

import androidx.compose.ui.layout.LayoutCoordinates
import kotlinx.coroutines.CoroutineScope

class TimedSuspendActionB(
    private val hashHelper: HashHelper,
    private val timer: LayoutCoordinates,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        hashHelper.onLayout(timer)
    }
}
