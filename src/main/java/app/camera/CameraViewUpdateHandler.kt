/*
 * Takes an IGalleroCameraView and ignores it entirely.
 */
package app.camera

import io.gallero.sdk.ui.camera.IGalleroCameraView

class CameraViewUpdateHandler : (IGalleroCameraView) -> Unit {
  override fun invoke(cameraView: IGalleroCameraView) {
    // Default no-op callback
  }
}
