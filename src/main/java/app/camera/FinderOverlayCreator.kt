/*
 * Builds a FinderOverlayView through createFinderOverlayView, passing flag as autoFocusOn. It then
 * records the overlay in finderState and adds it to the layout.
 */
package app.camera

import a2.p_2
import android.content.Context
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import io.gallero.sdk.ui.camera.FinderOverlayView

class FinderOverlayCreator(
    private val context: Context,
    private val viewId: Int,
    private val offsetState: MutableState<p_2>,
    private val flag: Boolean,
    private val cameraSize: Long,
    private val finderState: MutableState<FinderOverlayView?>,
    private val layout: FrameLayout
) : () -> FinderOverlayView {
    override fun invoke(): FinderOverlayView {
        val finder = createFinderOverlayView(
            context = context,
            viewId = viewId,
            offsetState = offsetState,
            autoFocusOn = flag,
            cameraSize = cameraSize
        )
        // Keeping the overlay in finderState lets CameraLayoutUpdater clear that same state when
        // it later removes the overlay.
        finderState.value = finder
        layout.addView(finder)
        return finder
    }
}
