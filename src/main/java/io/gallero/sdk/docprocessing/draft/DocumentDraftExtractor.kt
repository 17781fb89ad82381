package io.gallero.sdk.docprocessing.draft

/**
 * Makes the document drafts of a scanning session's pages.
 */
interface DocumentDraftExtractor
