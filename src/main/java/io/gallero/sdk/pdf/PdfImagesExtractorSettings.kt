package io.gallero.sdk.pdf

/**
 * Chooses the backend of the PDF images and pages extractors.
 */
data class PdfImagesExtractorSettings(val type: PdfImagesExtractor.Type)
