package app.frame

import app.ui.components.GalleroDialogHandler
import io.gallero.sdk.camera.FrameHandler
import kotlinx.coroutines.flow.StateFlow

/**
 * Added to the camera before the scanner's frame handler: while [active] (a result is shown) or a
 * confirmation dialog is requested, it takes each frame, so the camera hands none on to the
 * scanner.
 */
class FrameListener(private val dialogRequest: StateFlow<GalleroDialogHandler?>) : FrameHandler() {

    @Volatile
    var active: Boolean = false

    override fun handleFrame(previewFrame: Frame): Boolean = active || dialogRequest.value != null
}
