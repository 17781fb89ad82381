/*
 * Takes captured image bytes with their CaptureInfo and discards both.
 */
package app.camera

import io.gallero.sdk.camera.CaptureInfo

class CapturedPictureHandler : (ByteArray, CaptureInfo) -> Unit {
  override fun invoke(image: ByteArray, captureInfo: CaptureInfo) {
    // Default no-op callback
  }
}
