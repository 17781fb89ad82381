/*
 * Builds the FrameLayout that hosts the camera and chooses its content from the engine in
 * CameraEngineHolder. In preview mode no camera is created: a plain layout is stored, and a
 * separate layout filled with backgroundColor is returned. Otherwise the CameraX engine gets its
 * view from createGalleroCameraXView, and the Cwac engine gets an empty layout. The mock engine
 * gets a GalleroMockCameraView wired to the picture callback and the lifecycle owner. The built
 * view is published through layoutState before invoke returns.
 */
package app.camera

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.LifecycleOwner
import camera.CameraEngine
import camera.CameraEngineHolder
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView

class CameraViewFactory(
    private val isPreview: Boolean,
    private val context: Context,
    private val onCameraXViewReady: (FrameLayout) -> Unit,
    private val cameraReady: MutableState<Boolean>,
    private val autoFocus: Boolean?,
    private val zoomValue: ZoomCameraValue,
    private val flashOn: Boolean?,
    private val showPreview: Boolean?,
    private val onMockViewCreated: (FrameLayout) -> Unit,
    private val onPictureTaken: (ByteArray, CaptureInfo) -> Unit,
    private val lifecycleOwner: LifecycleOwner,
    private val onMockViewAttached: (FrameLayout) -> Unit,
    private val layoutState: MutableState<FrameLayout?>,
    private val backgroundColor: Color
) : (Context) -> FrameLayout {
    override fun invoke(viewContext: Context): FrameLayout {
        val view = if (isPreview) {
            FrameLayout(context, null)
        } else {
            // The when is an expression with no else branch, so it has to cover each kind of
            // CameraEngine; a new engine kind needs its own branch here.
            when (CameraEngineHolder.currentEngine) {
                is CameraEngine.CameraXEngine -> createGalleroCameraXView(
                    context = context,
                    onViewReady = onCameraXViewReady,
                    cameraReady = cameraReady,
                    autoFocus = autoFocus,
                    zoomValue = zoomValue,
                    flashOn = flashOn,
                    showPreview = showPreview,
                    onMockViewCreated = onMockViewCreated,
                    pictureCallback = onPictureTaken,
                    lifecycleOwner = lifecycleOwner,
                    onMockViewAttached = onMockViewAttached
                )

                // For the Cwac engine this factory adds nothing to the layout.
                CameraEngine.CwacCameraEngine -> FrameLayout(context, null)
                is CameraEngine.MockCameraEngine -> GalleroMockCameraView(context).also { mockView ->
                    mockView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // The mock view passes each capture to onPictureTaken through the forwarder
                    // and is bound to the lifecycle owner. It is marked ready before
                    // onMockViewAttached runs, so that callback already sees cameraReady as true.
                    mockView.addPictureCallback(PictureCallbackForwarder(onPictureTaken))
                    mockView.setLifecycleOwner(lifecycleOwner)
                    onMockViewCreated(mockView)
                    cameraReady.value = true
                    onMockViewAttached(mockView)
                }
            }
        }
        // layoutState gets the built view in every mode. In preview mode that is the plain layout,
        // which is not the container returned below.
        layoutState.value = null
        layoutState.value = view
        return if (isPreview) {
            FrameLayout(context).also { container ->
                container.setBackgroundColor(backgroundColor.toArgb())
            }
        } else {
            view
        }
    }
}
