package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.camera.CaptureInfo

/**
 * Hears a [BarcodeScannerView]: its camera opening, each picture it takes and each barcode tapped
 * in its selection overlay.
 */
interface IBarcodeScannerViewCallback {
    fun onCameraOpen()
    fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo)
    fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem)
}
