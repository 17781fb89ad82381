package app.review

import n1.g_2

class NanosecondsAdapterB(
    private val callback: (ReviewUiAction) -> Unit,
) : (g_2) -> Unit {
    /**
     * The offset is ignored, and it sends the same Tick as NanosecondsAdapter.
     */
    override fun invoke(offset: g_2) {
        callback(ReviewUiAction.Tick)
    }
}
