package app.review

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend callback that ignores the given coroutine scope and calls reset on the helper.
 */
class SuspendWorkerA(
    private val hashHelper: HashHelper,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        hashHelper.reset()
    }
}
