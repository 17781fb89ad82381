package io.gallero.sdk.document

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import android.graphics.PointF

/**
 * Scores the document detection gave the document it found.
 */
@Parcelize
class DocumentDetectionScores : Parcelable

/**
 * The result of a document detection: its status and the document's corners, relative (0..1) to
 * the scanned image or area.
 */
@Parcelize
class DocumentDetectionResult(
    val status: DocumentDetectionStatus,
    val pointsNormalized: List<PointF>,
    val detectionScores: DocumentDetectionScores?,
    /** The vertical edge lines found in the image, as pairs of relative points (none by default). */
    val verticalLinesNormalized: List<PointF> = emptyList(),
    /** The horizontal edge lines found in the image, as pairs of relative points (none by default). */
    val horizontalLinesNormalized: List<PointF> = emptyList()
) : Parcelable
