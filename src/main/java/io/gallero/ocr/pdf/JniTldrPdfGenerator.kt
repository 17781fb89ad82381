package io.gallero.ocr.pdf

import android.graphics.Bitmap
import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sdk.ocr.model.Page
import java.io.OutputStream

/**
 * The native searchable-PDF generator: beginGeneration opens a PDF on the stream, each add call
 * appends one page with its text (from the OCR page passed, if any) and gives that page's OCR
 * result, or null; endGeneration finishes the file.
 */
class JniTldrPdfGenerator {

    external fun beginGeneration(outputStream: OutputStream, configuration: PdfConfiguration)

    external fun addPageBitmap(bitmap: Bitmap, imageOrientation: Int, ocrPage: Page?): Page?

    external fun addPageImagePath(imagePath: String, ocrPage: Page?): Page?

    external fun endGeneration()
}
