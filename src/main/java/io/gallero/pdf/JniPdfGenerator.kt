package io.gallero.pdf

import android.graphics.Bitmap
import io.gallero.pdf.model.PdfConfiguration
import java.io.OutputStream

/**
 * The native PDF generator: beginGeneration opens a PDF on the stream, each add call appends one
 * page, endGeneration finishes the file.
 */
class JniPdfGenerator {

    external fun beginGeneration(outputStream: OutputStream, configuration: PdfConfiguration)

    external fun addPageBitmap(bitmap: Bitmap, imageOrientation: Int)

    external fun addPageImagePath(imagePath: String)

    external fun endGeneration()
}
