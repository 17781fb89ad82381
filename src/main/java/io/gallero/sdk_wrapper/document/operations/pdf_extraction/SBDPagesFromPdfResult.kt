/*
 * A Gson-serialized payload that holds the legacy pages read from a PDF, with @Keep preserving its
 * members.
 */
package io.gallero.sdk_wrapper.document.operations.pdf_extraction

import androidx.annotation.Keep
import io.gallero.sdk.persistence.page.legacy.Page

@Keep
internal data class SBDPagesFromPdfResult(
    val pages: List<Page>
)
