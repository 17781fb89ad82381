package io.gallero.sdk.document

import android.graphics.PointF

/**
 * Scores the document detection gave the document it found.
 */
class DocumentDetectionScores

/**
 * The result of a document detection: its status and the document's corners, relative (0..1) to
 * the scanned image or area.
 */
class DocumentDetectionResult(
    val status: DocumentDetectionStatus,
    val pointsNormalized: List<PointF>,
    val detectionScores: DocumentDetectionScores?
)
