/*
 * Bundles camera settings for classic document scanning; every field defaults to null except
 * detectionEnabled, which is true, and contourConfiguration stays mutable.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

@Keep
data class DocumentClassicCameraConfiguration constructor(

    val flashEnabled: Boolean? = null,
    /** Enable/disable live document detection. */
    val detectionEnabled: Boolean = true,
    val cameraZoomFactor: Float? = null,
    val scannerConfiguration: DocumentScannerConfiguration? = null,
    var contourConfiguration: ContourConfiguration? = null,
)
