package io.gallero.sdk.docprocessing

import io.gallero.sdk.entity.Document

import java.io.File

/**
 * Holds the outputs of one processDocument call: the document, its pages and the composed file.
 */
data class DocumentProcessingResult(val document: Document,
                              val pages: List<io.gallero.sdk.persistence.page.legacy.Page>,
                              val documentFile: File)
