/*
 * Carries stored pages to compose, with an optional PDF configuration and output file.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sdk.persistence.page.legacy.Page
import java.io.File

/**
 * describes the pages to be written
 */
internal data class PagesInput(
    val pages: List<Page>,
    override val pdfConfig: PdfConfiguration? = null,
    override val outputFile: File? = null
) : PdfGeneratorInput() {
    /**
     * Two pages give size 2, which fails JpegComposer's require(size == 1).
     */
    override val size: Int
        get() = pages.size
}
