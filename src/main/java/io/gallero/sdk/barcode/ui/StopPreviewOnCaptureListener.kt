/*
 * Stops the camera preview of the scan-and-count view once an image is captured.
 */
package io.gallero.sdk.barcode.ui

import camera.CaptureCallback as ImageCapturedListener

private class StopPreviewOnCaptureListener(private val view: BarcodeScanAndCountView) : ImageCapturedListener {

    override fun onImageCaptured() {
        view.binding.galleroCameraView.stopPreview()
    }

}
