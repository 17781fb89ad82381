package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.entity.Document
import java.io.IOException
import java.security.GeneralSecurityException

/**
 * Writes a document's file (PDF or JPEG) from the given input.
 */
interface Composer {
    @Throws(IOException::class, GeneralSecurityException::class)
    fun composeDocument(document: Document, input: PdfGeneratorInput)
}
