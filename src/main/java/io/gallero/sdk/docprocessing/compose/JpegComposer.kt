package io.gallero.sdk.docprocessing.compose

import android.graphics.Bitmap
import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File

/**
 * A class responsible for generating a Jpeg document for a supported input data
 * only a single page document is supported
 */
class JpegComposer(
    // writes a document to a location that allows retrieving the location using the
    // document id and its name
    private val documentStoreStrategy: DocumentStoreStrategy,
    // a pageFileStorage for reading page images
    private val pageFileStorage: PageFileStorage
) : Composer {

    private val logger: Logger = LoggerProvider.getLogger()

    override fun composeDocument(document: Document, input: PdfGeneratorInput) {
        // A JPEG holds one image, so any other size, including an empty list, fails with
        // IllegalArgumentException.
        require(input.size == 1) { "Composer can only take 1 page" }
        when (input) {
            is BitmapInput -> writeBitmapToDocument(document, input.bitmap)
            is UrisInput -> {
                val docFile = documentStoreStrategy.getDocumentFile(document.id, document.name)
                // A URI without a file path returns silently and writes no output file.
                val input: String = input.uris[0].path ?: return
                // Overwrite is enabled, so a file already at the document location is replaced
                // instead of raising FileAlreadyExistsException.
                File(input).copyTo(docFile, true)
            }
            is PagesInput -> {
                copyDocumentPageToDocument(document, input.pages[0])
            }
            is DocumentInput -> copyPageToDocument(document, input.document.pages[0])
        }
    }

    /**
     * copies a page to the location of the document
     */
    private fun copyPageToDocument(document: Document, page: io.gallero.sdk.docprocessing.Page) {
        // check for processed document file availability
        val imageFile = File(page.documentFileUri.path)
        // The processed image is preferred; the original is used only when the processed file is
        // missing on disk.
        val sourceImage = imageFile.takeIf { it.exists() }
            ?: File(page.originalFileUri.path) // fall back to original file

        // copy document file or fall back to original file
        sourceImage.copyTo(
            documentStoreStrategy.getDocumentFile(document.id, document.name),
            true
        )
    }

    /**
     * Same fallback as copyPageToDocument, but the page images are looked up by page id through
     * PageFileStorage.
     */
    private fun copyDocumentPageToDocument(document: Document, page: Page) {

        // check for processed document file availability
        val imageFile = File(
            pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).path
        )
        val sourceImage = imageFile.takeIf { it.exists() }
            ?: File(pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL).path) // fall back to original file

        // copy document file or fall back to original file
        sourceImage.copyTo(
            documentStoreStrategy.getDocumentFile(document.id, document.name),
            true
        )
    }

    private fun writeBitmapToDocument(document: Document, bitmap: Bitmap) {
        val outputFile = documentStoreStrategy.getDocumentFile(document.id, document.name)

        // use closes the stream even if compression throws; the bitmap is left unrecycled here.
        outputFile.outputStream().use {
            bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                100,
                it
            )
        }
    }

}
