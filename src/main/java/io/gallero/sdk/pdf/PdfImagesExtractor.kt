package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.io.IOException

/**
 * Renders each page of a PDF file into an image file.
 */
interface PdfImagesExtractor {

    /**
     * The PDF rendering backend; ANDROID_PDF_WRITER is Android's PdfRenderer.
     */
    enum class Type {
        ANDROID_PDF_WRITER,
        PDFIUM
    }

    /**
     * Writes one image per page into [imagesOutputFolder], named "<imageNamePrefix>_<page number>"
     * with the extension of [extension], the page size multiplied by [scaling].
     *
     * @return the file URIs of the images, in page order
     */
    @Throws(IOException::class)
    fun extractImages(
        pdfFile: File,
        imagesOutputFolder: File,
        imageNamePrefix: String,
        extension: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        quality: Int = 90,
        scaling: Float = 2f
    ): List<Uri>
}
