package io.gallero.sdk.persistence.page

/**
 * Where a page's images are kept; each image type has its own file name in the page's folder.
 */
interface PageStorage {
    enum class ImageType(val fileName: String) {
        ORIGINAL_IMAGE("original"),
        ORIGINAL_IMAGE_PREVIEW("original_preview"),
        DOCUMENT_IMAGE("document"),
        DOCUMENT_IMAGE_PREVIEW("document_preview"),
        UNFILTERED_DOCUMENT_IMAGE("unfiltered_document"),
        UNFILTERED_DOCUMENT_IMAGE_PREVIEW("unfiltered_document_preview"),
        FILTERED_PREVIEW("filtered_preview_"),
    }
}
