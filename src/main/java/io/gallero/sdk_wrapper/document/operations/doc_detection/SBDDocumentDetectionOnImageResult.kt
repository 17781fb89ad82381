/*
 * Holds what processImageAndSend reports, namely the stored crop's file string, the normalized
 * polygon and the detection status, for Gson serialization.
 */
package io.gallero.sdk_wrapper.document.operations.doc_detection

import android.graphics.PointF
import androidx.annotation.Keep
import io.gallero.sdk.document.DocumentDetectionStatus

@Keep
data class SBDDocumentDetectionOnImageResult(
    val documentImageFileUri: String,
    val polygon: List<PointF>,
    val detectionResult: DocumentDetectionStatus
)
