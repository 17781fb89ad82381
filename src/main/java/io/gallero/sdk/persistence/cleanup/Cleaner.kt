/*
 * Groups the SDK's cleanup operations. Document and thumbnail deletion goes to the document store
 * strategy, and page data goes to the draft or the regular page processor, depending on the
 * method. The methods are independent and need no calling order.
 */
package io.gallero.sdk.persistence.cleanup

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor

class Cleaner internal constructor(
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val pageStorageProcessor: PageStorageProcessor,
    private val draftPageStorageProcessor: DraftPageStorageProcessor
) {

    fun cleanUpAllDraftPagesData() =
        draftPageStorageProcessor.eraseAllPagesData()

    fun cleanUpDocumentData(document: Document) =
        documentStoreStrategy.eraseDocument(document.id, document.name)

    fun cleanUpDocumentThumbnail(document: Document) =
        documentStoreStrategy.eraseDocumentThumbnail(document.id)

    /**
     * Pages are erased one by one in list order, and an empty list does nothing.
     */
    fun cleanUpDraftPagesData(pages: List<Page>) {
        for (page in pages) {
            draftPageStorageProcessor.erasePageData(page)
        }
    }

    fun cleanUpPagesData(pages: List<Page>) {
        for (page in pages) {
            pageStorageProcessor.erasePageData(page)
        }
    }

    /**
     * Deletes the whole snapped documents folder, every document subfolder included, and returns
     * the Boolean from deleteRecursively.
     */
    fun cleanUpSnappedDocumentsData() =
        documentStoreStrategy.documentsDir.deleteRecursively()
}
