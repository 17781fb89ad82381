/*
 * Carries scanned legacy pages for Gson, and @Keep preserves the pages field name.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_scanner

import androidx.annotation.Keep
import io.gallero.sdk.persistence.page.legacy.Page

@Keep
data class SBDRtuUiLegacyDocumentScannerResult(
    val pages: List<Page>
)
