package io.gallero.sdk.docprocessing.legacy

import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage

/**
 * Edits draft pages, as [PageProcessor] does stored ones.
 */
class DraftPageProcessor(
    fileIOProcessor: FileIOProcessor,
    draftPageFileStorage: DraftPageFileStorage,
    documentScanner: DocumentScanner,
) : PageProcessor(fileIOProcessor, draftPageFileStorage, documentScanner)
