/*
 * Runs OCR over legacy pages with a configurable engine. `recognize` first checks that the
 * requested languages are on the device, then builds an engine for the current engine mode, wraps
 * it in an `OcrJob` and runs it. The settings live in one mutable field that each call reads
 * afresh, so a config set before `recognize` applies to that run. The `OcrInput` types describe
 * the sources an engine can read, each reporting its own page count.
 */
package ocr

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import blobstore.BlobFileManager
import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sap.SapManager
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.exceptions.ocr.LanguageNotFoundException
import io.gallero.sdk.ocr.model.Page
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.legacy.Page as LegacyPage
import ocr2.PdfOcrRenderer.BitmapBinarizer
import ocr2.OcrSettings
import ocr2.TesseractOcrEngine
import ocr2.TldrOcrEngine
import ocrengine.OcrEngine
import ocrengine.OcrJob
import java.io.File

internal class DefaultOcrProcessor(
    private val context: Context,
    private val blobManager: BlobFileManager,
    private val sapManager: SapManager,
    private val blobStoreStrategy: BlobStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val ocrSettings: OcrSettings,
    private val bitmapBinarizer: BitmapBinarizer
) : EngineConfig {

    /**
     * Starts from a default `OcrConfig` and is replaced as a whole by the `config` setter, never
     * changed in place.
     */
    private var ocrConfig = EngineConfig.OcrConfig()

    override var config: EngineConfig.OcrConfig
        get() = ocrConfig
        set(config) {
            ocrConfig = config
        }

    /**
     * The language check runs before any engine is built, so a missing language throws
     * `LanguageNotFoundException` without starting a job. The `PagesInput` takes its default
     * `GALLERO_OCR` mode, but the engine is chosen from `ocrConfig` instead.
     */
    override fun recognize(pages: List<LegacyPage>): OcrResult {
        checkLanguages()
        return createEngine(PagesInput(pages = pages), ocrConfig.languages).run()
    }

    override val outputDirectory: File
        get() = blobManager.getOcrDataDirectory()

    override val availableLanguages: Set<Language>
        get() = blobManager.listOcrDataTypes()

    /**
     * The `when` covers both engine modes. Only the Tesseract engine receives the language set and
     * the blob store strategy; the Gallero OCR engine gets neither.
     */
    private fun createEngine(document: OcrInput, languages: Set<Language>): OcrJob {
        val engine: OcrEngine = when (ocrConfig.engineMode) {
            EngineConfig.EngineMode.TESSERACT ->
                TesseractOcrEngine(sapManager, languages, blobStoreStrategy, pageFileStorage, fileIOProcessor, ocrSettings, bitmapBinarizer, document)
            EngineConfig.EngineMode.GALLERO_OCR ->
                TldrOcrEngine(sapManager, pageFileStorage, fileIOProcessor, ocrSettings, bitmapBinarizer, document)
        }
        return OcrJob(engine)
    }

    /**
     * Only Tesseract needs language data on the device, so the Gallero OCR engine skips this
     * check. With languages {eng, deu} and only eng available, this throws, and the message lists
     * [deu].
     */
    private fun checkLanguages() {
        if (ocrConfig.engineMode != EngineConfig.EngineMode.GALLERO_OCR) {
            val unavailableLanguages = ocrConfig.languages.subtract(availableLanguages)
            if (unavailableLanguages.isNotEmpty()) {
                throw LanguageNotFoundException("$unavailableLanguages Provided set of languages was not presented on device")
            }
        }
    }

    /**
     * The common shape handed to an engine. `pageCount` is worked out from each subtype's content,
     * while the other fields are given at construction.
     */
    sealed class OcrInput {
        abstract val pageCount: Int
        abstract val engineMode: EngineConfig.EngineMode
        abstract val pdfConfig: PdfConfiguration?
        abstract val outputFile: File?
        abstract val sourceOcrPages: List<Page>
    }

    data class BitmapInput(
        val bitmap: Bitmap,
        override val engineMode: EngineConfig.EngineMode = EngineConfig.EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList()
    ) : OcrInput() {
        /**
         * A single bitmap always counts as one page.
         */
        override val pageCount = 1
    }

    data class DocumentInput(
        val document: Document,
        override val engineMode: EngineConfig.EngineMode = EngineConfig.EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList()
    ) : OcrInput() {
        /**
         * Read from the document each time, so it follows the document's current page count.
         */
        override val pageCount: Int
            get() = document.pageCount
    }

    data class PagesInput(
        val pages: List<LegacyPage>,
        override val engineMode: EngineConfig.EngineMode = EngineConfig.EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList()
    ) : OcrInput() {
        /**
         * One page per legacy page in the list; an empty list gives zero.
         */
        override val pageCount: Int
            get() = pages.size
    }

    /**
     * Counts one page per URI. `encryptedInput` is only stored here and defaults to false.
     */
    data class UrisInput(
        val uris: List<Uri>,
        val encryptedInput: Boolean = false,
        override val engineMode: EngineConfig.EngineMode = EngineConfig.EngineMode.GALLERO_OCR,
        override val pdfConfig: PdfConfiguration? = null,
        override val outputFile: File? = null,
        override val sourceOcrPages: List<Page> = emptyList()
    ) : OcrInput() {
        override val pageCount: Int
            get() = uris.size
    }
}
