package io.gallero.sdk.docprocessing.compose

import io.gallero.pdf.model.PdfConfiguration
import java.io.File

/**
 * describes input data for the pdf generator
 */
sealed class PdfGeneratorInput {
    /**
     * Sealed, so the input kinds are exactly the four in this package, and both composers branch
     * over them.
     */
    abstract val pdfConfig: PdfConfiguration?
    abstract val outputFile: File?
    abstract val size: Int
}
