package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep
import camera.CameraModule
import io.gallero.sdk.camera.ZoomRange

/**
 * Configuration of the embedded barcode camera. Null fields mean unset, so an update leaves the
 * camera's current value.
 */
@Keep
data class BarcodeClassicCameraConfiguration(
    val flashEnabled: Boolean? = null,
    val cameraZoomFactor: Float? = null,
    val cameraZoomRange: ZoomRange? = null,
    val minFocusDistanceLock: Boolean? = null,
    val detectionEnabled: Boolean? = null,
    val cameraModule: CameraModule? = null,
    val finder: FinderConfig? = null,
    val overlayConfiguration: SelectionOverlayConfiguration? = null,
    val scannerConfiguration: BarcodeScannerConfiguration? = null
)
