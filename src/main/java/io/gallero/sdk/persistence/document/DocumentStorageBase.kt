/*
 * Builds the stored-document layout on a documents directory that subclasses supply. Each document
 * gets a subfolder named by its id, holding document_metadata.json and <id>.pdf or <id>.tiff.
 * Every operation holds one lock shared by all instances and subclasses, so lookups and deletions
 * don't interleave.
 */
package io.gallero.sdk.persistence.document

import java.io.File

/**
 * A base class for implementations based on storing documents as files on the device.
 */
abstract class DocumentStorageBase : DocumentStorage {

    fun currentDocumentsDirectory(): File = getDocumentsDirectory()

    override fun delete(documentId: String): Boolean = synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
        getDocumentDir(documentId).deleteRecursively()
    }

    override fun deleteAll(): Boolean = synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
        getDocumentsDirectory().deleteRecursively()
    }

    /**
     * Callers that already hold the lock also call this, which works because JVM monitors are
     * reentrant. For id "abc" the PDF is documents/abc/abc.pdf.
     */
    override fun getDocumentDir(documentId: String) = synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
        getDocumentsDirectory().resolve(documentId)
    }

    override fun getDocumentJsonFile(documentId: String): File = synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
        getDocumentDir(documentId).resolve("document_metadata.json")
    }

    override fun getDocumentPdfFile(documentId: String): File = synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
        getDocumentDir(documentId).resolve(String.format("%s.pdf", documentId))
    }

    override fun getDocumentTiffFile(documentId: String): File = synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
        getDocumentDir(documentId).resolve(String.format("%s.tiff", documentId))
    }

    override fun getStoredDocuments(): List<String> = synchronized(GLOBAL_DOCUMENT_STORAGE_LOCK) {
        (getDocumentsDirectory().list()).asList()
    }

    companion object {
        val GLOBAL_DOCUMENT_STORAGE_LOCK = Any()
    }
}
