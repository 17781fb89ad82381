/*
 * Tap callback that discards the Offset and sends ZoomClicked to the stored action callback.
 */
package app.review

import androidx.compose.ui.geometry.Offset

class LongEventAdapter(
    private val callback: (ReviewUiAction) -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        callback(ReviewUiAction.ZoomClicked)
    }
}
