package io.gallero.sdk.persistence.page.legacy.draft

import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor

/**
 * Creates and erases draft pages in the [draftPageStorage], beside the stored pages of the
 * [mainPageStorage].
 */
@Suppress("DEPRECATION")
class DraftPageStorageProcessor(
    documentScanner: DocumentScanner,
    draftPageStorage: DraftPageStorage,
    private val mainPageStorage: LegacyPageStorage,
    pageStorageSettings: PageStorageSettings,
    imageFileIOProcessor: ImageFileIOProcessor,
) : PageStorageProcessor(documentScanner, draftPageStorage, pageStorageSettings, imageFileIOProcessor) {

    /**
     * Moves the draft [pages] into the main page storage; each page keeps its id.
     */
    fun moveToMainStorage(pages: List<Page>): List<Page> {
        pages.forEach { page ->
            val draftDir = pageStorage.getPageDir(page.pageId)
            draftDir.copyRecursively(mainPageStorage.getPageDir(page.pageId), overwrite = true)
            draftDir.deleteRecursively()
        }
        return pages
    }
}
