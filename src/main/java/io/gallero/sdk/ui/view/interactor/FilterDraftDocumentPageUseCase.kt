package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.legacy.Page

/**
 * Applies a filter to a draft page's document image.
 */
class FilterDraftDocumentPageUseCase(private val draftPageProcessor: DraftPageProcessor) {
    operator fun invoke(page: Page, filter: ParametricFilter): Page = draftPageProcessor.applyFilter(page, listOf(filter))
}
