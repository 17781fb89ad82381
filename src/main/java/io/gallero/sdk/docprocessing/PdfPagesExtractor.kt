package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback
import java.io.File
import java.io.IOException

/**
 * Renders each page of a PDF file into a new stored page.
 */
interface PdfPagesExtractor {
    /**
     * @return the ids of the stored pages, in the order of the PDF's pages
     */
    @Throws(IOException::class, OperationCancelledException::class)
    fun pagesFromPdf(
        pdfFile: File,
        scaling: Float,
        bitmapConfig: Bitmap.Config,
        cancelCallback: LongOperationCancelCallback? = null,
        progressCallback: ProgressCallback? = null
    ): List<String>
}
