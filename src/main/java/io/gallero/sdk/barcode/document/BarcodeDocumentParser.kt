package io.gallero.sdk.barcode.document

import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Reads a document (AAMVA, SEPA, ...) from a barcode's text.
 */
interface BarcodeDocumentParser {

    /**
     * Returns null when the text holds none of acceptedFormats.
     */
    fun parseDocument(input: String, acceptedFormats: List<BarcodeDocumentFormat>): GenericDocument?
}
