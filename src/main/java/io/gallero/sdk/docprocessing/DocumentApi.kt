package io.gallero.sdk.docprocessing

/**
 * Creates, lists, loads and deletes the stored documents.
 */
interface DocumentApi {
    /**
     * Creates and stores a new, empty document whose page images are limited to
     * [imageSizeLimit] (the default: no limit).
     */
    fun createDocument(imageSizeLimit: Int = Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT): Document

    /** The ids of all stored documents. */
    fun storedDocumentIds(): List<String>

    fun isDocumentExist(documentId: String): Boolean

    /** The stored document with this id, or null if there is none. */
    fun loadDocument(documentId: String): Document?

    fun deleteDocument(uuid: String): Boolean

    fun deleteAllDocuments(): Boolean
}
