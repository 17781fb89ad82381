/*
 * Models the extraction screen's progress as a closed set: one initial state, four error states, a
 * scanning state with detection and extraction statuses, and a finished state with the result.
 */
package documentdata.screen

import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus

sealed interface DocumentDataExtractionState {
    data object Initial : DocumentDataExtractionState
    data object ErrorTooLong : DocumentDataExtractionState
    data object ErrorNoDocument : DocumentDataExtractionState
    data object ErrorUnacceptable : DocumentDataExtractionState
    data object ErrorUnknown : DocumentDataExtractionState
    data class Scanning(
        val detectionStatus: DocumentDetectionStatus,
        val extractionStatus: DocumentDataExtractionStatus
    ) : DocumentDataExtractionState
    /**
     * Unlike the data types above, Finished uses reference equality.
     */
    class Finished(val result: DocumentDataExtractionResult) : DocumentDataExtractionState
}
