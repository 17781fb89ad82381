/*
 * Updates a Document's metadata once processing has finished.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.document.DocumentStoreStrategy

import java.io.IOException

class DocumentProcessorMonitor(private val documentStoreStrategy: DocumentStoreStrategy) : ProcessorMonitor<Document> {


    @Throws(IOException::class)
    override fun onProcessed(objectToProcess: Document) {
        val documentId = objectToProcess.id
        val documentFile = documentStoreStrategy.getDocumentFile(documentId, objectToProcess.name)
        val thumbnailFile = documentStoreStrategy.getThumbnailFile(documentId)

        // The size comes from the composed file's length. java.io.File.length() returns 0 if the
        // file does not exist.
        objectToProcess.size = documentFile.length()
        // Only the thumbnail path is recorded, and nothing here checks that the thumbnail file
        // exists.
        objectToProcess.thumbnailUri = thumbnailFile.path

    }

}
