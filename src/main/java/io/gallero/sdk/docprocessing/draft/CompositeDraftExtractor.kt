package io.gallero.sdk.docprocessing.draft

/**
 * Joins the combined and the one-per-page extractors.
 */
class CompositeDraftExtractor(
    private val combinedDocumentDraftExtractor: CombinedDocumentDraftExtractor,
    private val multipleDocumentsDraftExtractor: MultipleDocumentsDraftExtractor,
) : DocumentDraftExtractor
