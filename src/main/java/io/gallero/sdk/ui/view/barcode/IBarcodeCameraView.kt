package io.gallero.sdk.ui.view.barcode

import camera.CameraModule
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The classic barcode screens' camera view. The activity applies the configuration, then attaches
 * the view model and the permission view model.
 */
interface IBarcodeCameraView {
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun lockMinFocusDistance(lockMinFocusDistance: Boolean)
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraZoomRatio(zoomRatio: Float)
    fun setCameraZoomRange(zoomRange: ZoomRange)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setSuccessfulScanningInterval(scanningIntervalInMs: Long)
    fun setSelectionOverlayEnabled(enabled: Boolean)
    fun setSelectionOverlayTextFormat(format: BarcodeOverlayTextFormat)
    fun setSelectionOverlayPolygonColor(color: Int)
    fun setSelectionOverlayHighlightedPolygonColor(color: Int)
    fun setSelectionOverlayTextColor(color: Int)
    fun setSelectionOverlayHighlightedTextColor(color: Int)
    fun setSelectionOverlayTextContainerColor(color: Int)
    fun setSelectionOverlayHighlightedTextContainerColor(color: Int)
    fun setBarcodeHighlightedDelegate(barcodeHighlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate)

    /**
     * What the view shows and hands on: the camera state, frames on or off, the flash, auto
     * snapping and the barcode filter; each frame's result, snapped pictures and overlay taps.
     */
    interface ViewModel {
        val scanner: BarcodeScanner
        val cameraOpened: StateFlow<Boolean>
        val stopNewFrames: Flow<Boolean>
        val flash: StateFlow<Boolean>
        val autoSnapEnabled: Flow<Boolean>
        val barcodeFilter: Flow<IBarcodeFilter?>

        fun barcodeScanned(result: FrameResult)
        fun pageSnapped(image: ByteArray, imageOrientation: Int)
        fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem)
        fun onCameraOpened()
        fun onCancelClicked()
        fun onFlashClicked()
    }
}
