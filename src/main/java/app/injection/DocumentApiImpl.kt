/*
 * Creates, lists, checks, loads and deletes stored documents by delegating to DocumentStorage and
 * the Document constructors. Every method synchronizes on the process-wide
 * ServiceComponent.lockObj, so calls through any DocumentApiImpl instance are serialized against
 * each other. Nested calls re-enter that monitor, which JVM monitors allow.
 */
package app.injection

import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage

class DocumentApiImpl(
    private val documentStorage: DocumentStorage,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor
) : DocumentApi {

    override fun createDocument(imageSizeLimit: Int): Document {
        synchronized(ServiceComponent.lockObj) {
            val document = Document(
                documentStorage,
                pageFileStorage,
                fileIOProcessor,
                imageSizeLimit
            )
            // The save runs while the lock is held, so no other call through this lock can
            // interleave with it.
            document.saveSync()
            return document
        }
    }

    override fun storedDocumentIds(): List<String> {
        synchronized(ServiceComponent.lockObj) {
            return documentStorage.getStoredDocuments()
        }
    }

    override fun isDocumentExist(documentId: String): Boolean {
        synchronized(ServiceComponent.lockObj) {
            // Re-enters the lock through storedDocumentIds and does a linear search of the
            // returned list.
            return storedDocumentIds().contains(documentId)
        }
    }

    override fun loadDocument(documentId: String): Document? {
        synchronized(ServiceComponent.lockObj) {
            // The existence check and the construction happen under one lock hold, so a delete
            // through this API cannot slip in between them. A loaded document always gets
            // Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT, whatever limit it was created with.
            return if (isDocumentExist(documentId)) {
                Document(
                    documentStorage,
                    pageFileStorage,
                    fileIOProcessor,
                    documentId,
                    false,
                    Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT
                )
            } else {
                null
            }
        }
    }

    override fun deleteDocument(uuid: String) : Boolean {
        synchronized(ServiceComponent.lockObj) {
            return documentStorage.delete(uuid)
        }
    }

    override fun deleteAllDocuments() : Boolean {
        synchronized(ServiceComponent.lockObj) {
            return documentStorage.deleteAll()
        }
    }
}
