/*
 * Wraps one bitmap as composer input. Its size is fixed at 1, so it passes JpegComposer's
 * single-page check.
 */
package io.gallero.sdk.docprocessing.compose

import android.graphics.Bitmap
import io.gallero.pdf.model.PdfConfiguration
import java.io.File

internal data class BitmapInput(
    val bitmap: Bitmap,
    override val pdfConfig: PdfConfiguration? = null,
    override val outputFile: File? = null
) : PdfGeneratorInput() {
    override val size: Int = 1 // to be written on a single page
}
