/*
 * Runs OCR over a document through an engine that PdfOcrRenderer builds, and on success stores the
 * joined page text and a DONE status on the Document. recognize first requires both the OCR and
 * the PDF-creation licenses, and refuses Tesseract mode when no languages are given. It then hands
 * control to runGenerator, which steps the engine page by page and always closes it. If an
 * IOException occurs, the OCR input variant is mapped to the matching composer input and
 * SimpleComposer builds the document without OCR, while the empty result is returned.
 */
package ocr2

import licensing.LicenseFeature
import android.os.SystemClock
import ocr.Language
import ocrdata.OcrStatus
import io.gallero.sap.SapManager
import io.gallero.sdk.docprocessing.compose.BitmapInput
import io.gallero.sdk.docprocessing.compose.DocumentInput
import io.gallero.sdk.docprocessing.compose.PagesInput
import io.gallero.sdk.docprocessing.compose.PdfGeneratorInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.compose.UrisInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.exceptions.ocr.OcrBlobException
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.IOException
import ocr.DefaultOcrProcessor
import ocr.DefaultOcrProcessor.BitmapInput as BitmapInput2
import ocr.DefaultOcrProcessor.DocumentInput as DocumentInput2
import ocr.DefaultOcrProcessor.PagesInput as PagesInput2
import ocr.DefaultOcrProcessor.UrisInput as UrisInput2
import ocr.EngineConfig
import ocrengine.OcrEngine
import ocrengine.OcrResult2

internal class DocumentOcrTask(
        private val sapManager: SapManager,
        private val ocrGenerator: PdfOcrRenderer,
        private val languages: Set<Language>?,
        private val documentStoreStrategy: DocumentStoreStrategy,
        private val simpleComposer: SimpleComposer,
        private val ocrSettings: OcrSettings,
        private val document: Document,
        private val engineInput: DefaultOcrProcessor.OcrInput
) : OcrEngine {

    private val logger: Logger = LoggerProvider.getLogger()

    override fun recognize(): OcrResult2 {

        // Starts empty, so both the license short-circuit and the IOException path return no
        // document, no file and an empty page list.
        var result = OcrResult2(null, null, emptyList())
        // Either license failing returns at once, before any timing or logging happens.
        if (!sapManager.checkLicenseStatus(LicenseFeature.OCR) || !sapManager.checkLicenseStatus(LicenseFeature.PDFCreation)) {
            return result
        }

        val start = SystemClock.elapsedRealtime()

        try {
            // Only Tesseract mode needs language data here; other engine modes go on to
            // runGenerator even with null or empty languages.
            if (engineInput.engineMode == EngineConfig.EngineMode.TESSERACT &&
                    languages.isNullOrEmpty()) {
                logger.d("OCR", "OCR languages blobs are not available - abort OCR")
                throw OcrBlobException("OCR languages blobs are not available")
            }
            result = runGenerator()

            val builder = StringBuilder()
            // Destructures the first component of each page, its text, and concatenates with no
            // separator, e.g. "ab" and "cd" give "abcd".
            for ((text) in result.pages) {
                builder.append(text)
            }
            val ocrText = builder.toString()
            document.ocrStatus = OcrStatus.DONE
            document.ocrText = ocrText
            assignLanguage(document)
        } catch (ex: IOException) {
            logger.logException(ex)
            // The when has no else branch because the four OcrInput subclasses cover every case;
            // each mapping keeps the same source, pdfConfig and outputFile.
            val input: PdfGeneratorInput = when (engineInput) {
                is BitmapInput2 -> BitmapInput(engineInput.bitmap, engineInput.pdfConfig, engineInput.outputFile)
                is PagesInput2 -> PagesInput(engineInput.pages, engineInput.pdfConfig, engineInput.outputFile)
                is UrisInput2 -> UrisInput(engineInput.uris, engineInput.encryptedInput, engineInput.pdfConfig, engineInput.outputFile)
                is DocumentInput2 -> DocumentInput(engineInput.document, engineInput.pdfConfig, engineInput.outputFile)
            }
            // The composer builds the document from the same input without OCR text, and result
            // stays the empty value set above.
            simpleComposer.composeDocument(document, input)
        }

        logElapsed(start)

        return result
    }

    private fun runGenerator(): OcrResult2 {
        logger.d("OCR", "Starting OCR with languages: $languages")
        // A fresh engine is created for every call, bound to this document, input, languages and
        // settings.
        val engine = ocrGenerator.createEngine(document, engineInput, languages!!, ocrSettings)
        try {
            // processNextPage returns false once no page remains, and each step logs the text of
            // the page just produced.
            while (engine.processNextPage()) {
                logger.d("OCR", "Page generated: ${engine.getText()}")
            }
            // An explicit outputFile on the input wins; otherwise the store's file for this
            // document id and name is reported.
            val outputFile = engineInput.outputFile ?: documentStoreStrategy.getDocumentFile(document.id, document.name)
            return OcrResult2(document, outputFile, engine.getResults())
        } finally {
            // Runs even when page processing throws, so the engine is closed before the exception
            // reaches recognize.
            engine.close()
        }
    }

    private fun logElapsed(start: Long) {
        val elapsed = SystemClock.elapsedRealtime() - start
        // Milliseconds divided by 1000f, e.g. 2350 ms logs as 2.35 sec.
        logger.d("OCR", "Ocr total: " + elapsed / 1000f + " sec")
    }

    private fun assignLanguage(document: Document) {
        // Only logs a language the document already has; nothing is assigned here.
        val language = document.language
        if (language != null) {
            logger.d("OCR", "Document language assigned: " + language.ocrBlobLanguageTag)
        }
    }

}
