/*
 * Holds the JSON-parsed inputs for creating a PDF from a stored document; OCR runs only when
 * ocrConfiguration is set.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import androidx.annotation.Keep
import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration

@Keep
data class SBDPdfFromDocumentParams(
    val documentID: String = "",
    val pdfConfiguration: PdfConfiguration = PdfConfiguration.default(),
    val ocrConfiguration: SBDOcrConfiguration? = null
)
