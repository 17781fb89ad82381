package io.gallero.sdk.docprocessing.compose

import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sdk.docprocessing.Document
import java.io.File

/**
 * describes a document whose pages are to be written
 */
internal data class DocumentInput(
    val document: Document,
    override val pdfConfig: PdfConfiguration? = null,
    override val outputFile: File? = null
) : PdfGeneratorInput() {
    /**
     * Read on each access, so it follows the document's current page count, not a value fixed at
     * construction.
     */
    override val size: Int
        get() = document.pageCount
}
