package io.gallero.sdk.process

import android.net.Uri
import annotations.LegacyPageApi
import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ocr.model.Page as OcrPage
import ocr.EngineConfig
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException

/**
 * [PdfGenerator] is responsible for creating PDF documents from images.
 */
interface PdfGenerator {

    /**
     * Generates a PDF document from [pages] in [outputFile]
     *
     * @param outputFile target file for generated PDF document
     * @param pdfConfig PDF document configuration to generate document with
     */
    @LegacyPageApi
    @Throws(IOException::class, GeneralSecurityException::class)
    fun generateFromPages(pages: Array<Page>, outputFile: File, pdfConfig: PdfConfiguration = PdfConfiguration.default()): Boolean

    /**
     * Generates a PDF document from image files in [outputFile].
     */
    fun generateFromUris(imageFileUris: Array<Uri>, outputFile: File, sourceFilesEncrypted: Boolean = false, pdfConfig: PdfConfiguration = PdfConfiguration.default()): Boolean

    /**
     * Generates a PDF file with OCR text layer.
     *
     * @param document the document to create PDF from
     * @param outputFile target file where to put the final PDF file
     * @param pdfConfig PDF document configuration to generate document with
     * @param ocrConfig the OCR configuration to use for the OCR processing step
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun generateWithOcrFromDocument(document: Document, outputFile: File, pdfConfig: PdfConfiguration = PdfConfiguration.default(), ocrConfig: EngineConfig.OcrConfig = EngineConfig.OcrConfig()): Boolean

    /**
     * This is the legacy Page counterpart of generateWithOcrFromDocument. It takes a List, while
     * generateFromPages takes an Array. Each call that omits ocrConfig builds a new
     * EngineConfig.OcrConfig().
     */
    @LegacyPageApi
    @Throws(IOException::class, GeneralSecurityException::class)
    fun generateWithOcrFromPages(pages: List<Page>, outputFile: File, pdfConfig: PdfConfiguration = PdfConfiguration.default(), ocrConfig: EngineConfig.OcrConfig = EngineConfig.OcrConfig()): Boolean

    fun generateWithOcrFromUris(imageFileUris: List<Uri>, outputFile: File, sourceFilesEncrypted: Boolean = false, pdfConfig: PdfConfiguration = PdfConfiguration.default(), ocrConfig: EngineConfig.OcrConfig = EngineConfig.OcrConfig()): File?

    /**
     * Generates a Pdf document with OCR Pages
     *
     * @param document The document to convert
     * @param outputFile       The output file to write to
     * @param pdfConfig The PDF configuration to use to generate the PDF.
     * @param sourceOcrPages   The source ocr Pages to use for the output.
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun generateWithOcrPagesFromDocument(document: Document, outputFile: File, pdfConfig: PdfConfiguration = PdfConfiguration.default(), sourceOcrPages: List<OcrPage> = emptyList()): Boolean

    /**
     * Generates a Pdf document with OCR Pages
     *
     * @param pages      The pages to convert
     * @param outputFile       The output file to write to
     * @param pdfConfig The PDF configuration to use to generate the PDF.
     * @param sourceOcrPages   The source ocr Pages to use for the output.
     */
    @LegacyPageApi
    @Throws(IOException::class, GeneralSecurityException::class)
    fun generateWithOcrPagesFromPages(pages: List<Page>, outputFile: File, pdfConfig: PdfConfiguration = PdfConfiguration.default(), sourceOcrPages: List<OcrPage> = emptyList()): Boolean

    /**
     * Generates a Pdf document with OCR Pages
     *
     * @param imageFileUris   The image file uris
     * @param outputFile       The output file to write to
     * @param pdfConfig The PDF configuration to use to generate the PDF.
     * @param sourceOcrPages   The source ocr Pages to use for the output.
     */
    fun generateWithOcrPagesFromUris(imageFileUris: List<Uri>, outputFile: File, sourceFilesEncrypted: Boolean = false, pdfConfig: PdfConfiguration = PdfConfiguration.default(), sourceOcrPages: List<OcrPage> = emptyList()): File?

    /**
     * Generates a PDF document from a document into [outputFile]
     *
     * @param document Document that contains pages that are going to be used for PDF creation
     * @param pdfConfig PDF document configuration to generate document with
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun generateFromDocument(
        document: Document,
        outputFile: File,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Boolean

    /**
     * Generates a PDF document from a document
     *
     * @param document Document that contains pages that are going to be used for PDF creation
     * @param pdfConfig PDF document configuration to generate document with
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun generateFromDocument(
        document: Document,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Boolean

    /**
     * Generates a PDF document from a collection of pages.
     *
     * @param pages collection of pages that are going to be used for PDF creation
     * @param pdfConfig PDF document configuration to generate document with
     * @return the generated PDF file
     */
    @LegacyPageApi
    @Throws(IOException::class, GeneralSecurityException::class)
    fun generateFromPages(
        pages: Array<Page>,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): File?

    /**
     * Only IOException is declared here, while generateFromPages and generateFromDocument also
     * declare GeneralSecurityException.
     */
    @Throws(IOException::class)
    fun generateFromUris(
        imageFileUris: Array<Uri>,
        sourceFilesEncrypted: Boolean = false,
        pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): File?

    /**
     * The Document overloads return a Boolean even without an outputFile, whereas the Page and URI
     * overloads without one return the generated File.
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun generateWithOcrFromDocument(
        document: Document,
        pdfConfig: PdfConfiguration = PdfConfiguration.default(),
        ocrConfig: EngineConfig.OcrConfig = EngineConfig.OcrConfig()
    ): Boolean

    /**
     * This returns the generated File, unlike the Document overload with the same parameters,
     * which returns a Boolean.
     */
    @LegacyPageApi
    @Throws(IOException::class, GeneralSecurityException::class)
    fun generateWithOcrFromPages(
        pages: List<Page>,
        pdfConfig: PdfConfiguration = PdfConfiguration.default(),
        ocrConfig: EngineConfig.OcrConfig = EngineConfig.OcrConfig()
    ): File?

    fun generateWithOcrFromUris(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean = false,
        pdfConfig: PdfConfiguration = PdfConfiguration.default(),
        ocrConfig: EngineConfig.OcrConfig = EngineConfig.OcrConfig()
    ): File?

    /**
     * As with the other Document overloads, this returns a Boolean rather than a File.
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun generateWithOcrPagesFromDocument(
        document: Document,
        pdfConfig: PdfConfiguration = PdfConfiguration.default(),
        sourceOcrPages: List<OcrPage> = emptyList()
    ): Boolean

    /**
     * This is the legacy Page form of generateWithOcrPagesFromDocument. It returns a File, not a
     * Boolean.
     */
    @LegacyPageApi
    @Throws(IOException::class, GeneralSecurityException::class)
    fun generateWithOcrPagesFromPages(
        pages: List<Page>,
        pdfConfig: PdfConfiguration = PdfConfiguration.default(),
        sourceOcrPages: List<OcrPage> = emptyList()
    ): File?

    fun generateWithOcrPagesFromUris(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean = false,
        pdfConfig: PdfConfiguration = PdfConfiguration.default(),
        sourceOcrPages: List<OcrPage> = emptyList()
    ): File?
}
