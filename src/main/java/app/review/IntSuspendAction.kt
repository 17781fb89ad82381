package app.review

import androidx.compose.foundation.pager.PagerState

class IntSuspendAction(
    private val hashHelper: HashHelper,
    private val counter: PagerState,
) : suspend (Unit) -> Unit {
    override suspend fun invoke(ignored: Unit) {
        // counter.currentPage is read when invoked, not captured at construction.
        if (counter.currentPage == hashHelper.index) hashHelper.rotate()
    }
}
