/*
 * Adapts a plain (ByteArray, CaptureInfo) function to PictureCallbackBase, handing each captured
 * picture straight to it.
 */
package app.camera

import camera.PictureCallbackBase
import io.gallero.sdk.camera.CaptureInfo

class PictureCallbackForwarder(private val callback: (ByteArray, CaptureInfo) -> Unit) : PictureCallbackBase() {
  override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
    callback(image, captureInfo)
  }
}
