/*
 * Implements BarcodeDocumentParser by forwarding every call to one JniBarcodeDocumentParser
 * created along with this instance.
 */
package io.gallero.sdk.barcode.document

import io.gallero.barcode.JniBarcodeDocumentParser
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.genericdocument.entity.GenericDocument

class DefaultBarcodeDocumentParser : BarcodeDocumentParser {

    private val internal = JniBarcodeDocumentParser()

    override fun parseDocument(input: String, acceptedFormats: List<BarcodeDocumentFormat>): GenericDocument? {
        // Arguments and result, null included, pass through without any checks or conversion.
        return internal.parseDocument(input, acceptedFormats)
    }
}
