package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor

/**
 * Turns the snapped draft pages into stored pages.
 */
class FinalizePagesUseCase(private val draftPageStorageProcessor: DraftPageStorageProcessor) {
    operator fun invoke(pages: List<Page>): List<Page> = draftPageStorageProcessor.moveToMainStorage(pages)
}
