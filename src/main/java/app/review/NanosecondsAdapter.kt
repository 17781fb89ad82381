/*
 * Pointer callback that ignores the position and forwards ZoomClicked to the stored callback.
 */
package app.review

import androidx.compose.ui.geometry.Offset

class NanosecondsAdapter(
    private val callback: (ReviewUiAction) -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        callback(ReviewUiAction.ZoomClicked)
    }
}
