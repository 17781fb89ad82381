package io.gallero.sdk.documentdata

import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.core.ImageRef
import io.gallero.sdk.document.DocumentDetectionResult
import io.gallero.sdk.genericdocument.entity.GenericDocument
import org.json.JSONObject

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
     * The cropped image is not written; it is handed out through croppedImage.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("status", status.toJson())
        put("document", document?.toJson(config) ?: JSONObject.NULL)
        put("documentDetectionStatus", documentDetectionResult.status.name)
    }

    /**
     * Releases the document and the cropped image.
     */
    override fun close() {
        document?.close()
        croppedImage?.close()
    }
}
