package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.page.legacy.Page

/**
 * Deletes the files of draft pages that are dropped.
 */
class RemoveDraftPageUseCase(private val cleaner: Cleaner) {
    operator fun invoke(pages: List<Page>) = cleaner.cleanUpDraftPagesData(pages)
}
