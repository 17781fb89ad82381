package io.gallero.sdk.docprocessing

import io.gallero.sdk.entity.DocumentDraft
import java.io.IOException
import java.security.GeneralSecurityException

/**
 * Turns a document draft into the document's file.
 */
interface DraftDocumentProcessor {
    @Throws(IOException::class, GeneralSecurityException::class)
    fun processDocument(documentDraft: DocumentDraft): DocumentProcessingResult
}
