package app.review

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that takes a scope, does not use it, and calls the helper's reset.
 */
class SuspendWorkerB(
    private val hashHelper: HashHelper,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        hashHelper.reset()
    }
}
