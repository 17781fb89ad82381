package io.gallero.sdk.persistence.document

import java.io.File

/**
 * The folders and files of stored documents: one folder per document, named by its id.
 */
interface DocumentStorage {
    fun getDocumentsDirectory(): File
    fun getDocumentDir(documentId: String): File
    fun getDocumentJsonFile(documentId: String): File
    fun getDocumentPdfFile(documentId: String): File
    fun getDocumentTiffFile(documentId: String): File
    fun getStoredDocuments(): List<String>
    fun delete(documentId: String): Boolean
    fun deleteAll(): Boolean
}
