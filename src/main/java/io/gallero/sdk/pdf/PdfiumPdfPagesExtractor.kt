/*
 * Turns each PDF page into a stored page, using the rendering loop inherited from
 * PdfiumPdfImagesExtractor. It returns the strings that pageFileStorage.add gives back, in page
 * order. Failure and cancellation both remove every page already added before throwing, so storage
 * never keeps a partial import.
 */
package io.gallero.sdk.pdf

import android.app.Application
import android.graphics.Bitmap
import io.gallero.page.PageImageSource
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.exceptions.docprocessing.PdfImportException
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback
import java.io.File
import java.io.IOException

/**
 * Renders PDF pages with the native PDFium engine and stores each one as an imported page.
 */
class PdfiumPdfPagesExtractor(
    val pageFileStorage: PageFileStorage,
    fileIOProcessor: FileIOProcessor,
    application: Application
) : PdfiumPdfImagesExtractor(fileIOProcessor, application), PdfPagesExtractor {

    @Throws(IOException::class, OperationCancelledException::class)
    override fun pagesFromPdf(pdfFile: File, scaling: Float, bitmapConfig: Bitmap.Config,
                              cancelCallback: LongOperationCancelCallback?, progressCallback: ProgressCallback?): List<String> {
        val pages: MutableList<String> = ArrayList()
        try {
            // The bitmap is recycled as soon as the callback returns, so it has to be stored
            // inside the callback. Returning false ends the loop.
            renderPages(pdfFile, scaling, bitmapConfig) { index, pageCount, bitmap ->
                if (cancelCallback?.isCanceled == true) {
                    // Stopping here keeps the pages added so far; the check after the loop removes
                    // them.
                    false
                } else {
                    pages.add(pageFileStorage.add(bitmap, PageImageSource.IMPORTED))
                    // index is zero-based: a three-page file reports 0, 1 and 2 against a count of
                    // 3.
                    progressCallback?.onPageProcessed(index, pageCount)
                    true
                }
            }
        } catch (e: IOException) {
            // Pages stored before an IOException are removed. The error is then rethrown as
            // PdfImportException with its message.
            pages.forEach { pageFileStorage.remove(it) }
            throw PdfImportException(e.message ?: "Error while converting pdf to pages")
        }
        // Checked again because a cancel that arrives after the last page lets the loop finish
        // normally.
        if (cancelCallback?.isCanceled == true) {
            // No partial result: the pages stored so far are removed.
            pages.forEach { pageFileStorage.remove(it) }
            pages.clear()
            throw OperationCancelledException()
        }
        return pages
    }
}
