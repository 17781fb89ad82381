package app.review

import androidx.compose.ui.layout.LayoutCoordinates
import kotlinx.coroutines.CoroutineScope

class TimedSuspendAction(
    private val hashHelper: HashHelper,
    private val timer: LayoutCoordinates,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The size is read from the coordinates when invoked, not captured at construction.
        hashHelper.onLayout(timer)
    }
}
