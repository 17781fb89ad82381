/*
 * Copies the JPEG bytes from plane 0 of the in-memory ImageProxy and passes them, with the
 * capture's rotation, to the callback. A read failure is reported as ENCODE_FAILED and a CameraX
 * failure as CAPTURE_FAILED. The image is closed before either callback runs.
 */
package io.gallero.sdk.ui.camera

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy

/**
 * Takes the JPEG image CameraX captured in memory and hands its bytes and rotation to
 * [OnImageProcessedCallback].
 */
class JPEGImageSaver(private val callback: OnImageProcessedCallback) : ImageCapture.OnImageCapturedCallback() {

    enum class SaveError {
        CAPTURE_FAILED,
        ENCODE_FAILED
    }

    interface OnImageProcessedCallback {
        fun onImageSaved(outputImage: ByteArray, rotationDegrees: Int)
        fun onError(saveError: SaveError?, message: String?, cause: Throwable?)
    }

    override fun onCaptureSuccess(image: ImageProxy) {
        val bytes = try {
            val buffer = image.planes[0].buffer
            // Rewinding resets the position to 0, so remaining() covers the whole buffer up to its
            // limit even if it was read before.
            buffer.rewind()
            ByteArray(buffer.remaining()).also { buffer.get(it) }
        } catch (e: Exception) {
            image.close()
            callback.onError(SaveError.ENCODE_FAILED, "Could not read the captured image", e)
            return
        }
        val rotationDegrees = image.imageInfo.rotationDegrees
        image.close()
        callback.onImageSaved(bytes, rotationDegrees)
    }

    override fun onError(exception: ImageCaptureException) {
        callback.onError(SaveError.CAPTURE_FAILED, exception.message, exception)
    }
}
