/*
 * Sets the polygon state's ok flag from the frame's detection status, using the supplied
 * predicate.
 */
package camera.intro

import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScannerFrameHandler
import kotlinx.coroutines.CoroutineScope

internal class DetectionStatusUpdater(
    private val okStatus: (DocumentDetectionStatus) -> Boolean,
    private val it: DocumentScannerFrameHandler.DetectedFrame?,
    private val polygonElem: PolygonState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A missing frame counts as ERROR_NOTHING_DETECTED, so the default predicate, which
        // accepts only OK, yields false.
        val isOk = okStatus(it?.detectionStatus ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED)
        polygonElem.isOk = isOk
    }
}
