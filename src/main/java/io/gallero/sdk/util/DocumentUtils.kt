package io.gallero.sdk.util

import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page

/**
 * Converts a `List<Page>` into a `Document` by retrieving original images for each page
 * and applying the specified image size limit.
 *
 * This function uses the provided `GalleroSdkFacade` instance to create a new document
 * with the given `documentImageSizeLimit`. It then iterates over the pages, retrieves
 * their original images, and adds them to the document. Pages without an original image
 * are skipped. The detection status, image source, polygon and filters of each page are
 * applied to the added page.
 *
 * @param galleroSdk The `GalleroSdkFacade` instance used to create the document and read page images.
 * @param documentImageSizeLimit The maximum allowed size limit for document images.
 * @return A `Document` object containing the pages from the list with their
 * associated images and processing parameters.
 */
internal fun List<Page>.toDocument(
    galleroSdk: GalleroSdkFacade,
    documentImageSizeLimit: Int = Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT
): Document {

    // The size limit given here applies to every image added below.
    val doc = galleroSdk.documentApi.createDocument(documentImageSizeLimit)

    val storage = galleroSdk.pageFileStorage

    // Pages without an ORIGINAL image are skipped silently, so the document can hold fewer pages
    // than the list, even none.
    this.forEach { page ->
        storage.getImage(page.pageId, PageFileType.ORIGINAL)?.let { bitmap ->
            val t = doc.addPage(bitmap)
            // The bitmap is recycled right after being added and is not touched again. All later
            // settings come from the legacy page.
            bitmap.recycle()
            t.setDocumentDetectionStatus(page.detectionStatus)
            t.setSource(page.pageImageSource)
            // Copies the polygon and parametric filters of the legacy page onto the new page.
            t.apply(polygon = page.polygon, filters = page.parametricFilters)
        }
    }

    return doc
}
