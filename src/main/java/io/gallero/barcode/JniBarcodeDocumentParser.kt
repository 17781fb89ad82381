package io.gallero.barcode

import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Wraps the native parser that reads a document (AAMVA, SEPA, ...) from a barcode's text.
 */
class JniBarcodeDocumentParser {

    /**
     * Returns null when the text holds none of the accepted document formats.
     */
    external fun parseDocument(input: String, acceptedFormats: List<BarcodeDocumentFormat>): GenericDocument?
}
