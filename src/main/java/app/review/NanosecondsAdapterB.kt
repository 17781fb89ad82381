/*
 * Gesture callback that drops the tap Offset and passes ZoomClicked to the given callback.
 */
package app.review

import androidx.compose.ui.geometry.Offset

class NanosecondsAdapterB(
    private val callback: (ReviewUiAction) -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        callback(ReviewUiAction.ZoomClicked)
    }
}
