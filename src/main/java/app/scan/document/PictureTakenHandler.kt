/*
 * Forwards each captured image's raw bytes and capture info unchanged to the view model's
 * onPictureTaken.
 */
package app.scan.document

import io.gallero.sdk.camera.CaptureInfo

internal class PictureTakenHandler(
    private val viewModel: DocumentCaptureViewModel,
) {
    fun forwardPictureTaken(rawImage: ByteArray, captureInfo: CaptureInfo) {
        viewModel.onPictureTaken(rawImage, captureInfo)
    }
}
