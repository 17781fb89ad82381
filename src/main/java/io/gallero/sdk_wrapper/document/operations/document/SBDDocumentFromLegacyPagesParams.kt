/*
 * Carries the legacy pages to build a document from, with an image size limit that defaults to the
 * Document constant.
 */
package io.gallero.sdk_wrapper.document.operations.document

import androidx.annotation.Keep
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.persistence.page.legacy.Page

@Keep
data class SBDDocumentFromLegacyPagesParams(
    val pages: List<Page>,
    val documentImageSizeLimit: Int = Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT
)
