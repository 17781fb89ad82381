/*
 * Three optional scanner switches, each defaulting to null, so unset stays distinct from false.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

@Keep
data class McScannerConfiguration(
    val recognizePatientInfo: Boolean? = null,
    val recognizeBarcode: Boolean? = null,
    val captureHighResolutionImage: Boolean? = null
)
