package app.camera

import io.gallero.sdk.ui.camera.IGalleroCameraView

class TakePictureCoroutine(
    private val view: IGalleroCameraView
) : suspend (CaptureTrigger) -> Unit {
    /**
     * The trigger is ignored; each call runs takePicture(false).
     */
    override suspend fun invoke(trigger: CaptureTrigger) {
        view.takePicture(false)
    }
}
