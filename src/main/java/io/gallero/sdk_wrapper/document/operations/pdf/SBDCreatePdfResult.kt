/*
 * Holds the URI string of a created PDF file.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import androidx.annotation.Keep

@Keep
data class SBDCreatePdfResult(
    val pdfFileUri: String
)
