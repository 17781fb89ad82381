/*
 * Takes an IGalleroCameraView and does nothing with it.
 */
package app.camera

import io.gallero.sdk.ui.camera.IGalleroCameraView

class CameraViewHandler : (IGalleroCameraView) -> Unit {
  override fun invoke(cameraView: IGalleroCameraView) {
    // Default no-op callback
  }
}
