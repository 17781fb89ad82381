package app.review

import rg.M_2

class SuspendWorkerA(
    private val hashHelper: HashHelper,
) : suspend (M_2) -> Unit {
    override suspend fun invoke(scope: M_2) {
        // The scope argument is unused, and only hashHelper.awaitIdle is called.
        hashHelper.awaitIdle()
    }
}
