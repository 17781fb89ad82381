/*
 * Renders each page of a PDF into a bitmap, stores it through PageFileStorage as an imported page,
 * and returns the stored page URIs in page order.
 */
package io.gallero.sdk.docprocessing

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build

import io.gallero.page.PageImageSource
import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.exceptions.docprocessing.PdfImportException
import io.gallero.sdk.pdf.DefaultPdfImagesExtractor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback

import java.io.File
import java.io.IOException

class DefaultPdfPagesExtractor(val pageFileStorage: PageFileStorage,
                               fileIOProcessor: FileIOProcessor) : DefaultPdfImagesExtractor(fileIOProcessor), PdfPagesExtractor {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Throws(IOException::class, OperationCancelledException::class)
    override fun pagesFromPdf(pdfFile: File, scaling: Float, bitmapConfig: Bitmap.Config,
                              cancelCallback: LongOperationCancelCallback?, progressCallback: ProgressCallback?): List<String> {
        val pages: MutableList<String> = ArrayList()
        try {
            val renderer = openRenderer(pdfFile)
            try {
                val pageCount = renderer.pageCount
                var i = 0
                // Cancellation is polled before each page. For example, in a 3-page PDF canceled
                // during page 0, the loop stops at i = 1.
                while ((i < pageCount) && (cancelCallback?.isCanceled != true)) {
                    val page = renderer.openPage(i)
                    try {
                        // calculatePageSize applies the scaling to the page's size. The width and
                        // height are then truncated to whole pixels.
                        val pageSize = calculatePageSize(scaling, page)
                        val bitmap = renderBitmap(pageSize.first.toInt(), pageSize.second.toInt(), bitmapConfig, page)
                        val pageFileUri = pageFileStorage.add(bitmap, PageImageSource.IMPORTED)
                        pages.add(pageFileUri)
                        // The bitmap is recycled once it has been stored, so only one rendered
                        // page stays in memory at a time.
                        bitmap.recycle()
                    } finally {
                        page.close()
                    }
                    // The page index is zero-based. For 3 pages, the callback receives (0, 3), (1,
                    // 3) and (2, 3).
                    progressCallback?.onPageProcessed(i, renderer.pageCount)
                    i++
                }
            } finally {
                renderer.close()
            }

        } catch (e: IOException) {
            // An I/O failure rolls back every page stored so far before it is wrapped in
            // PdfImportException. This keeps a partial import from leaving orphan page files
            // behind.
            pages.forEach { pageFileStorage.remove(it) }
            throw PdfImportException(e.message ?: "Error while converting pdf to pages")
        }
        // This check after the loop also catches a cancel that arrives during the last page. In
        // that case the loop ends normally, but all stored pages are still removed and
        // OperationCancelledException is thrown.
        val isCanceled = cancelCallback?.isCanceled ?: false
        if (isCanceled) {
            pages.forEach { pageFileStorage.remove(it) }
            pages.clear()
            throw OperationCancelledException()
        }
        return pages
    }

}
