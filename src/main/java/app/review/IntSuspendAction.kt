package app.review

import D0.C_2

class IntSuspendAction(
    private val hashHelper: HashHelper,
    private val counter: C_2,
) : suspend (Unit) -> Unit {
    override suspend fun invoke(ignored: Unit) {
        // counter.q() is read when invoked, not captured at construction.
        hashHelper.retryAt(counter.q())
    }
}
