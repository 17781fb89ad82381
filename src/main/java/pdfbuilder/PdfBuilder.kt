package pdfbuilder

import blobstore.BlobFileManager
import io.gallero.sap.SapManager
import io.gallero.sdk.docprocessing.compose.BitmapInput
import io.gallero.sdk.docprocessing.compose.Composer
import io.gallero.sdk.docprocessing.compose.DocumentInput
import io.gallero.sdk.docprocessing.compose.PagesInput
import io.gallero.sdk.docprocessing.compose.PdfGeneratorInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.compose.UrisInput
import io.gallero.sdk.entity.Document
import licensing.LicenseFeature
import ocr.DefaultOcrProcessor
import ocr2.OcrSettings
import ocr2.PdfOcrRenderer
import ocrdata.OcrStatus
import java.io.IOException

/**
 * The OCR composer: writes the document's PDF with a text layer recognized from its pages, in the
 * OCR languages installed on the device, and keeps the recognized text on the document. As in
 * DocumentOcrTask, both the OCR and the PDF creation licenses are needed, else nothing is
 * composed; an IOException from the OCR run falls back to a PDF without text from simpleComposer.
 */
class PdfBuilder(
    private val blobManager: BlobFileManager,
    private val pdfGenerator: PdfOcrRenderer,
    private val simpleComposer: SimpleComposer,
    private val sapManager: SapManager,
    private val ocrSettings: OcrSettings
) : Composer {

    override fun composeDocument(document: Document, input: PdfGeneratorInput) {
        if (!sapManager.checkLicenseStatus(LicenseFeature.OCR) || !sapManager.checkLicenseStatus(LicenseFeature.PDFCreation)) {
            return
        }

        val engineInput = when (input) {
            is BitmapInput -> DefaultOcrProcessor.BitmapInput(input.bitmap, pdfConfig = input.pdfConfig, outputFile = input.outputFile)
            is PagesInput -> DefaultOcrProcessor.PagesInput(input.pages, pdfConfig = input.pdfConfig, outputFile = input.outputFile)
            is UrisInput -> DefaultOcrProcessor.UrisInput(input.uris, input.inputEncrypted, pdfConfig = input.pdfConfig, outputFile = input.outputFile)
            is DocumentInput -> DefaultOcrProcessor.DocumentInput(input.document, pdfConfig = input.pdfConfig, outputFile = input.outputFile)
        }

        try {
            val engine = pdfGenerator.createEngine(document, engineInput, blobManager.listOcrDataTypes(), ocrSettings)
            try {
                while (engine.processNextPage()) {
                    // each call adds one page to the PDF
                }
                document.ocrText = engine.getText()
                document.ocrStatus = OcrStatus.DONE
            } finally {
                engine.close()
            }
        } catch (e: IOException) {
            simpleComposer.composeDocument(document, input)
        }
    }
}
