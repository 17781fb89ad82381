package app.review

import n1.g_2

class NanosecondsAdapter(
    private val callback: (ReviewUiAction) -> Unit,
) : (g_2) -> Unit {
    /**
     * Despite its name, it ignores the offset and only sends Tick, like LongEventAdapter.
     */
    override fun invoke(offset: g_2) {
        callback(ReviewUiAction.Tick)
    }
}
