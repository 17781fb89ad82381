package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import java.io.File
import java.io.IOException

/**
 * Renders PDF pages with Android's PdfRenderer and writes them through fileIOProcessor, so the
 * images are encrypted when the SDK's storage is.
 */
open class DefaultPdfImagesExtractor(private val fileIOProcessor: FileIOProcessor) : PdfImagesExtractor {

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
        val renderer = openRenderer(pdfFile)
        try {
            for (i in 0 until renderer.pageCount) {
                val page = renderer.openPage(i)
                val pageSize = calculatePageSize(scaling, page)
                val bitmap = renderBitmap(pageSize.first.toInt(), pageSize.second.toInt(), Bitmap.Config.ARGB_8888, page)
                page.close()
                val imageFile = File(imagesOutputFolder, "${imageNamePrefix}_${i + 1}.${fileExtension(extension)}")
                fileIOProcessor.writeImage(bitmap, extension, quality, imageFile)
                bitmap.recycle()
                images.add(Uri.fromFile(imageFile))
            }
        } finally {
            renderer.close()
        }
        return images
    }

    /**
     * A renderer over [pdfFile]; when the file can't be rendered, its descriptor is closed again.
     */
    protected fun openRenderer(pdfFile: File): PdfRenderer {
        val descriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
        return try {
            PdfRenderer(descriptor)
        } catch (e: Exception) {
            descriptor.close()
            throw e
        }
    }

    /**
     * The page size in pixels at [scaling] (PdfRenderer gives it in points).
     */
    protected fun calculatePageSize(scaling: Float, page: PdfRenderer.Page): Pair<Float, Float> =
        Pair(page.width * scaling, page.height * scaling)

    /**
     * Renders the whole page onto a white bitmap of the given size.
     */
    protected fun renderBitmap(width: Int, height: Int, bitmapConfig: Bitmap.Config, page: PdfRenderer.Page): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, bitmapConfig)
        bitmap.eraseColor(Color.WHITE)
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        return bitmap
    }

    private fun fileExtension(format: Bitmap.CompressFormat): String = when (format) {
        Bitmap.CompressFormat.JPEG -> "jpg"
        Bitmap.CompressFormat.PNG -> "png"
        else -> "webp"
    }
}
