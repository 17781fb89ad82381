package io.gallero.sdk.docprocessing.compose

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.pdf.JniPdfGenerator
import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sdk.entity.Document
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException

class SimpleComposer(
    // writes a document to a location that allows retrieving the location using the
    // document id and its name
    private val documentStoreStrategy: DocumentStoreStrategy,
    // a pageFileStorage for reading page images
    private val pageFileStorage: PageFileStorage,
    // file io processor for handling encrypted/ not encrypted input files
    private val fileIOProcessor: FileIOProcessor
) : Composer {
    /**
     * Created on the first composeDocument call and then reused for every later document composed
     * by this instance.
     */
    private var pdfGenerator: JniPdfGenerator? = null

    private fun generatePdf(document: Document, input: PdfGeneratorInput) {
        // An output file given in the input takes precedence over the document store location.
        val outputFile =
            input.outputFile ?: documentStoreStrategy.getDocumentFile(document.id, document.name)

        // If no stream can be opened, nothing is generated and the call returns without error.
        fileIOProcessor.openFileOutputStream(outputFile)?.use {
            // Generation begins before any page is added and ends after the last one, all while
            // the stream is open.
            pdfGenerator?.beginGeneration(
                it, input.pdfConfig ?: PdfConfiguration.default()
            )
            when (input) {
                is PagesInput -> input.pages.forEach {
                    // Store pages use the processor's encryption setting, while URI inputs carry
                    // their own flag.
                    addImageFilePage(getPageImageFile(it), fileIOProcessor.useEncryption)
                }
                is BitmapInput -> addBitmapPage(input.bitmap)
                is UrisInput -> input.uris.forEach { addImageFilePage(File(it.path), inputEncrypted = input.inputEncrypted) }
                is DocumentInput -> {
                    input
                        .document
                        .pages
                        .forEach {
                            // Only the processed file is used here, with no fallback to the
                            // original; a missing file is logged and skipped.
                            addProcessedDocumentPage(it)
                        }
                }
            }
            // Still inside use, so the stream is open when generation ends and is closed
            // afterwards.
            pdfGenerator?.endGeneration()
        }
    }


    private fun getPageImageFile(it: Page): File {
        return File(
            pageFileStorage.getImageURI(it.pageId, PageFileType.DOCUMENT).path
        ).takeIf { it.exists() }
            ?: File(pageFileStorage.getImageURI(it.pageId, PageFileType.ORIGINAL).path)
    }

    override fun composeDocument(document: Document, input: PdfGeneratorInput) {

        // A document that already has content is rejected, not appended to.
        if (document.size > 0) {
            throw IOException("Document already exists")
        }

        if (pdfGenerator == null) {
            pdfGenerator = JniPdfGenerator()
        }

        generatePdf(document, input)
    }

    /**
     * adds a document page to the pdf
     *
     * @param page to be added to the underlying pdf
     *
     */
    private fun addDocumentPage(page: Page) {
        addImageFilePage(getPageImageFile(page), fileIOProcessor.useEncryption)
    }

    /**
     * adds a document page to the pdf
     *
     * @param page to be added to the underlying pdf
     *
     */
    private fun addProcessedDocumentPage(page: io.gallero.sdk.docprocessing.Page) {
        addImageFilePage(File(page.documentFileUri.path), fileIOProcessor.useEncryption)
    }

    /**
     * adds a bitmap image page to the pdf
     *
     * @param bitmap image a bitmap image to be added to the underlying pdf
     *
     */
    private fun addBitmapPage(bitmap: Bitmap) {
        pdfGenerator?.addPageBitmap(
            bitmap,
            0
        )

        // Recycled right after adding, so a caller's BitmapInput bitmap cannot be used again after
        // composing.
        bitmap.recycle()
    }

    /**
     * Adds a page to the generated PDF
     *
     * @param fileURI points to an image file that will be added to the underlying pdf
     */
    private fun addUriPage(fileURI: Uri, inputEncrypted: Boolean) {
        addImageFilePage(File(fileURI.path), inputEncrypted)
    }

    /**
     * Adds a page to the generated PDF
     *
     * @param imageFile points to an image file that will be added to the underlying pdf
     * @param inputEncrypted is set to true if the image bytes are encrypted
     * if set to true we'll use the [fileIOProcessor] to decrypt the file bytes
     * if set to false we expect [pdfGenerator] will be able to read the file bytes.
     */
    private fun addImageFilePage(imageFile: File, inputEncrypted: Boolean) {
        // A missing source file is logged and skipped, so the PDF can have fewer pages than the
        // input size.
        if (!imageFile.exists()) {
            LoggerProvider.getLogger()
                .e(
                    "PDF SimpleComposer", "PDF page could not be added. Source image file does " +
                            "not exist: ${imageFile.path}"
                )
            return
        }

        // Encrypted files are decoded to a bitmap first; a failed decode throws
        // BitmapAccessException and aborts generation.
        if (inputEncrypted) {
            // get encrypted image file bitmap, then another page will be created:
            val bitmap = fileIOProcessor.readImage(imageFile) ?:
                    throw BitmapAccessException("Cannot decode an image for PDF page.")
            addBitmapPage(bitmap)
        } else {
            pdfGenerator?.addPageImagePath(imageFile.path)
        }
    }

}
