package io.gallero.sdk.documentdata

import io.gallero.sdk.core.ImageRef
import io.gallero.sdk.document.DocumentDetectionResult
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * One extraction: its status, the document read (if any), where the document was found in the
 * image and, when crops are returned, the cropped document image.
 */
class DocumentDataExtractionResult(
    val status: DocumentDataExtractionStatus,
    val document: GenericDocument?,
    val documentDetectionResult: DocumentDetectionResult,
    val croppedImage: ImageRef?,
) : AutoCloseable {

    /**
     * Releases the cropped image.
     */
    override fun close() {
        croppedImage?.close()
    }
}
