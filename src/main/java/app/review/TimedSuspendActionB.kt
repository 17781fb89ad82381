package app.review

import D1.t_2

import rg.M_2

class TimedSuspendActionB(
    private val hashHelper: HashHelper,
    private val timer: t_2,
) : suspend (M_2) -> Unit {
    override suspend fun invoke(scope: M_2) {
        // Behaves like TimedSuspendAction, and the scope argument is not used.
        hashHelper.awaitNanos(timer.a())
    }
}
