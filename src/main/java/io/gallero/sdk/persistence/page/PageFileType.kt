package io.gallero.sdk.persistence.page

/**
 * Which of a page's images: the original snap, the cropped document, or the document before its
 * filter.
 */
enum class PageFileType {
    ORIGINAL,
    DOCUMENT,
    UNFILTERED_DOCUMENT,
}
