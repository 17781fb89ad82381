package app.review

import rg.M_2

class SuspendWorkerB(
    private val hashHelper: HashHelper,
) : suspend (M_2) -> Unit {
    override suspend fun invoke(scope: M_2) {
        // The scope argument is unused, just as in SuspendWorkerA.
        hashHelper.awaitIdle()
    }
}
