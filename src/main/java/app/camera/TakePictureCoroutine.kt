/*
 * A suspending handler that answers each TakePictureAction by calling takePicture(false) on the
 * given camera view.
 */
package app.camera

import components.TakePictureAction
import io.gallero.sdk.ui.camera.IGalleroCameraView

class TakePictureCoroutine(
    private val view: IGalleroCameraView
) : suspend (TakePictureAction) -> Unit {
    override suspend fun invoke(trigger: TakePictureAction) {
        view.takePicture(false)
    }
}
