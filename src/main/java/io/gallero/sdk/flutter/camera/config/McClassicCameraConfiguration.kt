/*
 * Immutable camera screen settings; null fields stay unset, and detection defaults to on.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

@Keep
data class McClassicCameraConfiguration(
    val flashEnabled: Boolean? = null,
    val detectionEnabled: Boolean = true,
    val cameraZoomFactor: Float? = null,
    val finder: FinderConfig? = null,
    val scannerConfiguration: McScannerConfiguration? = null
)
