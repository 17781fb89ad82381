/*
 * Brings the children of a camera FrameLayout in line with the current configuration each time the
 * layout is updated. Each child is looked up by its id and passed to viewOrDefaultCompat together
 * with a creator that builds the child and adds it to the layout. A finder overlay is wanted only
 * while finderConfig is non-null, and a ComposeView is requested on every update. The external
 * view is requested only when existingView is given. Children that are no longer wanted are
 * removed, and finderViewState is cleared when the overlay goes.
 */
package app.camera

import a2.p_2
import a2.r_2
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import camera.CameraPreviewMode
import io.gallero.sdk.ui.camera.FinderOverlayView

class CameraLayoutUpdater(
    private val finderConfig: FinderConfigurationSource?,
    private val finderViewId: Int,
    private val composeViewId: Int,
    private val existingView: View?,
    private val existingViewId: Int,
    private val flag: Boolean,
    private val cameraSize: Long,
    private val context: Context,
    private val offsetState: MutableState<p_2>,
    private val finderViewState: MutableState<FinderOverlayView?>
) : (FrameLayout) -> Unit {
    override fun invoke(updatedView: FrameLayout) {
        val refreshedLayout = updatedView
        refreshedLayout.requestLayout()
        val finder = if (finderConfig != null) {
            viewOrDefaultCompat(
                view = refreshedLayout.findViewById(finderViewId),
                creator = FinderOverlayCreator(context, finderViewId, offsetState, flag, cameraSize, finderViewState, refreshedLayout)
            )
        } else {
            null
        }
        // With no finder configuration, an overlay left by an earlier update is removed, and
        // finderViewState is set to null so it no longer points at a detached view.
        if (finder == null) {
            refreshedLayout.findViewById<FinderOverlayView?>(finderViewId)?.let { overlay ->
                refreshedLayout.removeView(overlay)
                finderViewState.value = null
            }
        }
        viewOrDefaultCompat(
            view = refreshedLayout.findViewById(composeViewId),
            creator = ComposeViewCreator(context, composeViewId, refreshedLayout, finderConfig, offsetState)
        )
        val hasExisting = existingView?.let { source ->
            viewOrDefaultCompat(
                view = refreshedLayout.findViewById(existingViewId),
                creator = ExistingViewAttacher(source, existingViewId, refreshedLayout)
            ) != null
        } ?: false
        // With no existingView, whatever still carries existingViewId is dropped from the layout.
        if (!hasExisting) {
            refreshedLayout.findViewById<View?>(existingViewId)?.let { refreshedLayout.removeView(it) }
        }
        // Camera parameters are set only when flag is true and an overlay exists. They come from
        // r_2.g and r_2.f applied to cameraSize, with FILL_IN preview mode.
        if (flag && finder != null) {
            finder.setCameraParameters(r_2.g(cameraSize), r_2.f(cameraSize), CameraPreviewMode.FILL_IN)
        }
    }
}
