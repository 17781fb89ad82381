package io.gallero.sdk.document.ui

import io.gallero.sdk.camera.CaptureInfo

/**
 * Hears the camera of a [DocumentScannerView]: when it opens and each picture it takes.
 */
interface IDocumentScannerViewCallback {
    fun onCameraOpen()
    fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo)
}
