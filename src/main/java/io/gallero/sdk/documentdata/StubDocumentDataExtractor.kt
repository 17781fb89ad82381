package io.gallero.sdk.documentdata

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Handed out without the document-data module or licence: the configuration is ignored, the copied
 * configuration is always the default one, and nothing is ever extracted or verified.
 */
class StubDocumentDataExtractor : DocumentDataExtractor {

    override fun setConfiguration(configuration: DocumentDataExtractorConfiguration) {
    }

    override fun copyCurrentConfiguration(): DocumentDataExtractorConfiguration =
        DocumentDataExtractorConfigurationBuilder.defaultConfiguration.clone()

    override fun extractFromBitmap(
        bitmap: Bitmap,
        orientation: Int,
        mode: DocumentDataExtractionMode
    ): DocumentDataExtractionResult? = null

    override fun extractFromNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        mode: DocumentDataExtractionMode,
        finderRect: Rect?
    ): DocumentDataExtractionResult? = null

    override fun verifyDocument(documentParts: List<GenericDocument>): DocumentVerificationReport? = null
}
