/*
 * Delegates extraction and verification to one native extractor instance, which holds the
 * configuration. Changing the configuration means building a new native instance, and the lock
 * keeps any extraction from running while that instance is replaced.
 */
package io.gallero.sdk.documentdata

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.documentdata.JniDocumentDataExtractor
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * The extractor over the native engine, starting with the default configuration (all root types).
 */
class DefaultDocumentDataExtractor : DocumentDataExtractor {

    /**
     * Replaced as a whole by setConfiguration; every method locks on this instance.
     */
    private var extractor = JniDocumentDataExtractor(DocumentDataExtractorConfigurationBuilder.defaultConfiguration)

    @Synchronized
    override fun setConfiguration(configuration: DocumentDataExtractorConfiguration) {
        // The old instance is dropped rather than reconfigured.
        extractor = JniDocumentDataExtractor(configuration)
    }

    /**
     * Returns a clone, so changes to the copy reach the extractor only through setConfiguration.
     */
    @Synchronized
    override fun copyCurrentConfiguration(): DocumentDataExtractorConfiguration = extractor.configuration.clone()

    @Synchronized
    override fun extractFromBitmap(
        bitmap: Bitmap,
        orientation: Int,
        mode: DocumentDataExtractionMode
    ): DocumentDataExtractionResult = extractor.extractFromBitmap(bitmap, orientation, mode)

    @Synchronized
    override fun extractFromNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        mode: DocumentDataExtractionMode,
        finderRect: Rect?
    ): DocumentDataExtractionResult = extractor.extractFromNv21(nv21, width, height, orientation, mode, finderRect)

    @Synchronized
    override fun verifyDocument(documentParts: List<GenericDocument>): DocumentVerificationReport =
        extractor.verifyDocument(documentParts)
}
