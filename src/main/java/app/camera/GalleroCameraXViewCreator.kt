package app.camera

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.ui.camera.GalleroCameraXView

/**
 * Builds the CameraX camera view for CameraViewFactory: the settings known up front are applied
 * once the camera has opened, which also marks the camera ready. The mock-view callbacks belong to
 * the mock engine's branch and are not called for a CameraX view.
 */
internal fun createGalleroCameraXView(
    context: Context,
    onViewReady: (FrameLayout) -> Unit,
    cameraReady: MutableState<Boolean>,
    autoFocus: Boolean?,
    zoomValue: ZoomCameraValue,
    flashOn: Boolean?,
    showPreview: Boolean?,
    @Suppress("UNUSED_PARAMETER") onMockViewCreated: (FrameLayout) -> Unit,
    pictureCallback: (ByteArray, CaptureInfo) -> Unit,
    lifecycleOwner: LifecycleOwner,
    @Suppress("UNUSED_PARAMETER") onMockViewAttached: (FrameLayout) -> Unit,
): FrameLayout = GalleroCameraXView(context, null).apply {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    setCameraOpenCallback {
        cameraReady.value = true
        autoFocus?.let { setAutoFocusOnTouch(it) }
        if (zoomValue.applyValue) {
            setPhysicalZoom(zoomValue.zoomFactor)
        }
        flashOn?.let { useFlash(it) }
        if (showPreview == false) {
            stopPreview()
        }
    }
    addPictureCallback(PictureCallbackForwarder(pictureCallback))
    setLifecycleOwner(lifecycleOwner)
    onViewReady(this)
}
