package app.review

import D1.t_2

import rg.M_2

class TimedSuspendAction(
    private val hashHelper: HashHelper,
    private val timer: t_2,
) : suspend (M_2) -> Unit {
    override suspend fun invoke(scope: M_2) {
        // timer.a() is read when invoked, not captured at construction.
        hashHelper.awaitNanos(timer.a())
    }
}
