package io.gallero.sdk.documentdata

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Reads the data of identity and similar documents from images and camera frames.
 */
interface DocumentDataExtractor {

    fun setConfiguration(configuration: DocumentDataExtractorConfiguration)

    fun copyCurrentConfiguration(): DocumentDataExtractorConfiguration

    fun extractFromBitmap(
        bitmap: Bitmap,
        orientation: Int = 0,
        mode: DocumentDataExtractionMode = DocumentDataExtractionMode.SINGLE_SHOT
    ): DocumentDataExtractionResult?

    fun extractFromNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int = 0,
        mode: DocumentDataExtractionMode = DocumentDataExtractionMode.LIVE,
        finderRect: Rect? = null
    ): DocumentDataExtractionResult?

    /**
     * Checks that the parts of one document (e.g. the front and back of a card) belong together.
     */
    fun verifyDocument(documentParts: List<GenericDocument>): DocumentVerificationReport?
}
