package app.review

import n1.g_2

/**
 * The offset is ignored, so every call sends Tick to the callback.
 */
class LongEventAdapter(
    private val callback: (ReviewUiAction) -> Unit,
) : (g_2) -> Unit {
    override fun invoke(offset: g_2) {
        callback(ReviewUiAction.Tick)
    }
}
