package io.gallero.sdk.pdf

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.ParcelFileDescriptor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import java.io.File
import java.io.IOException

/**
 * Renders PDF pages with the native PDFium engine (the PDFIUM extractor type) and writes them
 * through fileIOProcessor, so the images are encrypted when the SDK's storage is.
 */
open class PdfiumPdfImagesExtractor(
    private val fileIOProcessor: FileIOProcessor,
    application: Application
) : PdfImagesExtractor {

    @Throws(IOException::class)
    override fun extractImages(
        pdfFile: File,
        imagesOutputFolder: File,
        imageNamePrefix: String,
        extension: Bitmap.CompressFormat,
        quality: Int,
        scaling: Float
    ): List<Uri> {
        val images: MutableList<Uri> = ArrayList()
        renderPages(pdfFile, scaling, Bitmap.Config.ARGB_8888) { index, _, bitmap ->
            val imageFile = File(imagesOutputFolder, "${imageNamePrefix}_${index + 1}.${fileExtension(extension)}")
            fileIOProcessor.writeImage(bitmap, extension, quality, imageFile)
            images.add(Uri.fromFile(imageFile))
            true
        }
        return images
    }

    /**
     * Renders the pages in order, each at its size in points times [scaling] on a white bitmap,
     * and hands it to [onPage] with the page index and count; the bitmap is recycled afterwards.
     * Rendering stops early when onPage returns false.
     */
    @Throws(IOException::class)
    protected fun renderPages(
        pdfFile: File,
        scaling: Float,
        bitmapConfig: Bitmap.Config,
        onPage: (index: Int, pageCount: Int, bitmap: Bitmap) -> Boolean
    ) {
        ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
            val document = openDocument(descriptor.fd)
            if (document == 0L) {
                throw IOException("Cannot open the PDF file ${pdfFile.path}")
            }
            try {
                val pageCount = getPageCount(document)
                for (i in 0 until pageCount) {
                    val bitmap = Bitmap.createBitmap(
                        (getPageWidth(document, i) * scaling).toInt(),
                        (getPageHeight(document, i) * scaling).toInt(),
                        bitmapConfig
                    )
                    bitmap.eraseColor(Color.WHITE)
                    if (!renderPage(document, i, bitmap)) {
                        bitmap.recycle()
                        throw IOException("Cannot render page ${i + 1} of ${pdfFile.path}")
                    }
                    val next = onPage(i, pageCount, bitmap)
                    bitmap.recycle()
                    if (!next) {
                        break
                    }
                }
            } finally {
                closeDocument(document)
            }
        }
    }

    private fun fileExtension(format: Bitmap.CompressFormat): String = when (format) {
        Bitmap.CompressFormat.JPEG -> "jpg"
        Bitmap.CompressFormat.PNG -> "png"
        else -> "webp"
    }

    /** Opens the PDF read from the file descriptor; 0 when it cannot be opened. */
    private external fun openDocument(fd: Int): Long

    private external fun getPageCount(document: Long): Int

    /** The page width in points. */
    private external fun getPageWidth(document: Long, pageIndex: Int): Float

    /** The page height in points. */
    private external fun getPageHeight(document: Long, pageIndex: Int): Float

    /** Renders the whole page scaled to the bitmap's size. */
    private external fun renderPage(document: Long, pageIndex: Int, bitmap: Bitmap): Boolean

    private external fun closeDocument(document: Long)
}
