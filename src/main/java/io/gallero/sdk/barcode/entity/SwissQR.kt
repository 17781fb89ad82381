/*
 * Wraps a GenericDocument as a Swiss QR bill and reports "SwissQR" as its requiredDocumentType.
 */
package io.gallero.sdk.barcode.entity

import document.wrappers.DocumentWrapper
import io.gallero.sdk.genericdocument.entity.GenericDocument

/**
 * Swiss QR bill document.
 */
class SwissQR(document: GenericDocument) : DocumentWrapper(document) {
    companion object {
        const val DOCUMENT_TYPE = "SwissQR"
    }

    override val requiredDocumentType get() = DOCUMENT_TYPE
}
