package io.gallero.sdk.persistence.page.legacy.draft

import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage

/**
 * File operations on the draft pages, as [PageFileStorage] does them on the stored pages.
 */
@Suppress("DEPRECATION")
class DraftPageFileStorage(
    draftPageStorageProcessor: DraftPageStorageProcessor,
    draftPageStorage: DraftPageStorage,
    fileIOProcessor: FileIOProcessor,
) : PageFileStorage(draftPageStorageProcessor, draftPageStorage, fileIOProcessor)
