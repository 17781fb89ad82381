/*
 * Writes a PDF from a run of page images through one of two OCR engines and collects each page's
 * recognized text and Page structure. createEngine picks the engine from the input's engine mode.
 * The caller then calls processNextPage until it returns false, reading getText and getResults
 * after each call, because the next call replaces both. The first call opens the PDF output and
 * the call that handles the last page finishes it. close releases the composer cache and any
 * engine resources still held.
 */
package ocr2

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.text.TextUtils
import com.googlecode.leptonica.android.Pix
import com.googlecode.leptonica.android.ReadFile
import com.googlecode.tesseract.android.ResultIterator
import com.googlecode.tesseract.android.TessBaseAPI
import com.googlecode.tesseract.android.TessPdfRenderer
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import io.gallero.ocr.pdf.JniTldrPdfGenerator
import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.entity.Document
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.ocr.model.Block
import io.gallero.sdk.ocr.model.Line
import io.gallero.sdk.ocr.model.OcrElement
import io.gallero.sdk.ocr.model.Page
import io.gallero.sdk.ocr.model.Word
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page as LegacyPage
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.pathWithoutExtension
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.UUID
import kotlin.reflect.KClass
import ocr.DefaultOcrProcessor
import ocr.DefaultOcrProcessor.BitmapInput
import ocr.DefaultOcrProcessor.DocumentInput
import ocr.DefaultOcrProcessor.PagesInput
import ocr.DefaultOcrProcessor.UrisInput
import ocr.EngineConfig.EngineMode
import ocr.Language
import app.ocr.OcrHierarchyBuilder

/**
 * Both engines share these services: storage strategies locate the output file and page images,
 * fileIOProcessor handles encrypted reads and writes, and composerCache is cleared on close.
 */
class PdfOcrRenderer(
        private val documentStoreStrategy: DocumentStoreStrategy,
        private val pageFileStorage: PageFileStorage,
        private val blobStoreStrategy: BlobStoreStrategy,
        private val bitmapBinarizer: BitmapBinarizer,
        private val fileIOProcessor: FileIOProcessor,
        private val composerCache: ComposerCache
) {

    /**
     * Page-at-a-time contract: processNextPage returns true when it handled a page, and getText
     * and getResults describe only that page.
     */
    interface OcrEngine {

        fun getText(): String

        fun getResults(): List<Page>

        fun processNextPage(): Boolean

        fun close()

    }

    /**
     * Used only by TesseractEngine when OcrSettings.isBinarize is set, always with outSerializable
     * false.
     */
    interface BitmapBinarizer {
        fun binarize(input: Bitmap, outSerializable: Boolean): Bitmap
    }

    /**
     * Hands each page to JniTldrPdfGenerator, which adds it to the PDF and returns its OCR Page.
     * The output goes to engineInput.outputFile, or to the document's stored file when that is
     * null.
     */
    private inner class GalleroEngine constructor(private val document: Document, private val engineInput: DefaultOcrProcessor.OcrInput) : OcrEngine {

        /**
         * Index of the next page to handle; its first and last values decide when the output is
         * opened and finished.
         */
        private var pageIndex = 0

        private var text = StringBuilder()
        private var results = mutableListOf<Page>()

        /**
         * One generator spans every page between beginGeneration and endGeneration.
         */
        private val generator = JniTldrPdfGenerator()

        private val outputFile: File = engineInput.outputFile
                ?: documentStoreStrategy.getDocumentFile(document.id, document.name)

        /**
         * Open from the first processNextPage until the last page is done; close also closes it if
         * the caller stops early.
         */
        private var outputStream: OutputStream? = null

        /**
         * The document directory is created so the default output file can be opened later.
         */
        init {
            documentStoreStrategy.getDocumentDir(document.id).mkdirs()
        }

        override fun getText(): String {
            return text.toString()
        }

        /**
         * The list is replaced, not cleared, by the next call, so a reference held by the caller
         * keeps this page's results.
         */
        override fun getResults(): MutableList<Page> {
            return results
        }

        override fun close() {
            composerCache.clear()
            outputStream?.close()
            // Nulling the stream means a second close, or an earlier close after the last page,
            // skips it.
            outputStream = null
        }

        override fun processNextPage(): Boolean {
            // Clears the previous page's text and results so they describe only this call's page.
            reset()

            if (pageIndex == 0) {
                outputStream = fileIOProcessor.openFileOutputStream(outputFile)
                // Uses the input's PDF configuration, or the default one when none is set.
                outputStream?.let { generator.beginGeneration(it, engineInput.pdfConfig ?: PdfConfiguration.default()) }
            }

            // Past the last page nothing is added, and false tells the caller to stop.
            if (pageIndex >= engineInput.pageCount) {
                return false
            }

            // Each branch passes the matching source OCR page, which is null when sourceOcrPages
            // has fewer entries than pageIndex.
            when (engineInput) {
                is PagesInput -> {
                    val page = engineInput.pages[pageIndex]
                    val originalPage = engineInput.sourceOcrPages.getOrNull(pageIndex)
                    addLegacyPage(page, originalPage)
                }
                is BitmapInput -> {
                    val bitmap = engineInput.bitmap
                    val originalPage = engineInput.sourceOcrPages.getOrNull(pageIndex)
                    addBitmapPage(bitmap, originalPage)
                }
                is UrisInput -> {
                    val file = File(engineInput.uris[pageIndex].path)
                    // encryptedInput decides whether the file is decoded through fileIOProcessor
                    // or read by path.
                    val isInternalFile = engineInput.encryptedInput
                    val originalPage = engineInput.sourceOcrPages.getOrNull(pageIndex)
                    addImagePage(file, isInternalFile, originalPage)
                }
                is DocumentInput -> {
                    val page = engineInput.document.pages[pageIndex]
                    val originalPage = engineInput.sourceOcrPages.getOrNull(pageIndex)
                    addDocumentPage(page, originalPage)
                }
            }

            // The PDF is completed on the same call that adds the last page. With pageCount 3, the
            // third call (pageIndex 2) finishes and closes, and the fourth call returns false.
            if (pageIndex == engineInput.pageCount - 1) {
                generator.endGeneration()
                outputStream?.close()
                outputStream = null
            }

            pageIndex++
            return true
        }

        /**
         * Prefers the processed DOCUMENT image and falls back to the ORIGINAL one; stored pages
         * follow the storage encryption setting.
         */
        private fun addLegacyPage(page: LegacyPage, sourcePage: Page?) {
            val docImageFile = File(pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).path)
            val originalImageFile = File(pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL).path)

            val file = if (docImageFile.exists()) docImageFile else originalImageFile
            addImagePage(file, fileIOProcessor.useEncryption, sourcePage)
        }

        private fun addBitmapPage(input: Bitmap, sourcePage: Page?) {
            // The bitmap is recycled right after the generator reads it, so the caller must not
            // reuse it.
            val result = generator.addPageBitmap(input, 0, sourcePage)
            input.recycle()
            text.append(result?.text)
            result?.let { results.add(it) }
        }

        private fun addImagePage(file: File, internalFile: Boolean, sourcePage: Page?) {
            // A missing file adds no text or result, yet processNextPage still returns true for
            // that page.
            if (file.exists()) {
                // Encrypted files are decoded here and passed as a bitmap; plain files are read by
                // the generator from their path.
                val document = if (internalFile) {
                    val bitmap = fileIOProcessor.readImage(file)
                            ?: throw BitmapAccessException("Cannot decode an image for PDF page.")
                    val page = generator.addPageBitmap(bitmap, 0, sourcePage)
                    bitmap.recycle()
                    page
                } else {
                    generator.addPageImagePath(file.path, sourcePage)
                }
                text.append(document?.text)
                document?.let { results.add(it) }
            }
        }

        /**
         * Same DOCUMENT-then-ORIGINAL fallback as addLegacyPage, using the page's own URIs.
         */
        private fun addDocumentPage(page: io.gallero.sdk.docprocessing.Page, sourcePage: Page?) {
            val docImageFile = File(page.documentFileUri.path)
            val originalImageFile = File(page.originalFileUri.path)

            val file = if (docImageFile.exists()) docImageFile else originalImageFile
            addImagePage(file, fileIOProcessor.useEncryption, sourcePage)
        }

        private fun reset() {
            this.text = StringBuilder()
            this.results = mutableListOf()
        }

    }

    /**
     * Runs Tesseract with a TessPdfRenderer. The api and renderer are built once at construction
     * and shared across every page. Bitmap inputs are not supported.
     */
    private inner class TesseractEngine(
            document: Document,
            private val engineInput: DefaultOcrProcessor.OcrInput,
            languages: Collection<Language>,
            private val ocrSettings: OcrSettings
    ) : OcrEngine {

        private var pageIndex = 0

        private var text = StringBuilder()
        private var results = mutableListOf<Page>()

        init {
            documentStoreStrategy.getDocumentDir(document.id).mkdirs()
        }

        /**
         * Created after the init block, since property initializers and init run in declaration
         * order.
         */
        private val api = createApi(Language.toTesseractCodes(languages))
        private val outputFile = (engineInput.outputFile ?: documentStoreStrategy.getDocumentFile(document.id, document.name))

        // With encryption the PDF stays in memory and is written through fileIOProcessor at the end.
        private val renderer =
            if (fileIOProcessor.useEncryption) {
                TessPdfRenderer(api)
            } else {
                // The base path is given without extension; Tesseract's PDF renderer appends .pdf
                // itself.
                TessPdfRenderer(api, outputFile.pathWithoutExtension())
            }

        /**
         * Ends the Tesseract api, then frees the renderer, after clearing the composer cache.
         */
        override fun close() {
            composerCache.clear()
            api.end()
            renderer.recycle()
        }

        override fun getText(): String {
            return text.toString()
        }

        override fun getResults(): MutableList<Page> {
            return results
        }

        /**
         * Same paging contract as GalleroEngine. beginDocument runs on the first call. On the last
         * page, endDocument runs first, and only then is the in-memory buffer written when
         * encryption is on.
         */
        override fun processNextPage(): Boolean {
            reset()

            if (pageIndex == 0) {
                // Starts the PDF document on the first call, before the bounds check.
                api.beginDocument(renderer)
            }

            if (pageIndex >= engineInput.pageCount) {
                return false
            }

            when (engineInput) {
                is PagesInput -> {
                    val page = engineInput.pages[pageIndex]
                    processLegacyPage(page)
                }
                is UrisInput -> {
                    val uri = engineInput.uris[pageIndex]
                    processUri(uri, engineInput.encryptedInput)
                }
                is BitmapInput -> {
                    // Bitmap input is rejected here rather than at construction.
                    throw IOException("Tesseract based OcrPdfRenderer doesn't support Bitmap as an input source!")
                }
                is DocumentInput -> {
                    val page = engineInput.document.pages[pageIndex]
                    processDocumentPage(page)
                }
            }

            if (pageIndex == engineInput.pageCount - 1) {
                api.endDocument(renderer)
                if (fileIOProcessor.useEncryption) {
                    // Without encryption the renderer has already written to the output path, so
                    // nothing more is written here.
                    fileIOProcessor.write(api.getOutputBuffer(renderer), outputFile)
                }
            }

            pageIndex++
            return true
        }

        /**
         * Language codes are joined with "+", so ["eng", "deu"] becomes "eng+deu". PSM_AUTO_OSD
         * makes Tesseract segment the page automatically and detect orientation and script.
         */
        private fun createApi(languages: List<String>): TessBaseAPI {
            val api = TessBaseAPI()
            api.init(blobStoreStrategy.ocrDataDirectory.toString(), TextUtils.join("+", languages))
            api.setPageSegMode(TessBaseAPI.PageSegMode.PSM_AUTO_OSD)
            return api
        }

        private fun processUri(sourceUri: Uri, internalFile: Boolean) {
            val docImageFile = File(sourceUri.path)
            // A fresh UUID names the temp copy, because a URI carries no page id.
            val random = UUID.randomUUID().toString()
            processImage(docImageFile, internalFile, random)
        }

        private fun processDocumentPage(page: io.gallero.sdk.docprocessing.Page) {
            val docImageFile = File(page.documentFileUri.path)
            val originalImageFile = File(page.originalFileUri.path)

            // The page uuid names the temp copy; the image is always treated as an internal file.
            val random = page.uuid
            val file = if (docImageFile.exists()) docImageFile else originalImageFile
            processImage(file, true, random)
        }

        private fun processLegacyPage(page: LegacyPage) {
            val docImageFile = File(pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).path)
            val originalImageFile = File(pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL).path)

            // The legacy page id names the temp copy.
            val random = page.pageId
            val file = if (docImageFile.exists()) docImageFile else originalImageFile
            processImage(file, true, random)
        }

        private fun processImage(file: File, internalFile: Boolean, identifier: String) {
            // A missing image is skipped, so this page adds no text or results.
            if (!file.exists()) return

            var bitmap = if (internalFile) {
                fileIOProcessor.readImage(file) ?: throw BitmapAccessException("Cannot decode an image for PDF page.")
            } else {
                // Non-internal files are decoded straight from their path.
                BitmapFactoryInstrumentation.decodeFile(file.path)
            }

            val pix: Pix
            // Recognition runs on the binarized Pix, while the PDF image comes from the
            // unbinarized source. Encrypted internal files pass the original as a second Pix.
            // Other files are copied to a temp file that the renderer reads and that is deleted on
            // success. A failed add throws Error and leaves the temp file.
            if (ocrSettings.isBinarize) {
                val processedBitmap = bitmapBinarizer.binarize(bitmap, false)
                pix = ReadFile.readBitmap(processedBitmap)
                processedBitmap.recycle()
                if (internalFile && fileIOProcessor.useEncryption) {
                    val originalPix: Pix = ReadFile.readBitmap(bitmap)
                    api.addPageToDocument(pix, originalPix, renderer)
                    originalPix.recycle()
                } else {
                    val imageFile = createTempImage(identifier, file)
                    val r = api.addPageToDocument(pix, imageFile.path, renderer)
                    if (r) {
                        imageFile.delete()
                    } else {
                        throw Error("Failed to generation document.")
                    }

                }
                // Recycled only after originalPix has been built from it.
                bitmap.recycle()
            } else {
                // Without binarization, the same Pix is used for recognition, and the PDF image is
                // either the file path or nothing for encrypted internal files.
                pix = ReadFile.readBitmap(bitmap)
                bitmap.recycle()
                if (internalFile && fileIOProcessor.useEncryption) {
                    api.addPageToDocument(pix, "", renderer)
                } else {
                    api.addPageToDocument(pix, file.path, renderer)
                }
            }

            // getUTF8Text reads the recognition of the page just added to the document.
            text.append(api.getUTF8Text())

            // Three passes over the same recognition, one per level. Each pass returns OcrElement,
            // so filterIsInstance narrows them before OcrHierarchyBuilder nests words in lines in
            // blocks. The Page gets confidence 0.0 and the full polygon.
            val blocks = collectElements(api, TessBaseAPI.PageIteratorLevel.RIL_BLOCK, Block::class)
            val lines = collectElements(api, TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE, Line::class)
            val words = collectElements(api, TessBaseAPI.PageIteratorLevel.RIL_WORD, Word::class)
            results.add(Page(api.getUTF8Text(), 0.0,
                    PolygonHelper.getFullPolygon(), OcrHierarchyBuilder.nestElements(blocks.filterIsInstance<Block>(), lines.filterIsInstance<Line>(), words.filterIsInstance<Word>())))

            // The Pix is released only after text and iterators have been read from the api.
            pix.recycle()
        }

        /**
         * Walks one iterator level with its boxes scaled to the thresholded image. The first
         * element is read before the loop because next moves past the current one, so at least one
         * element is always returned. Both the iterator and the image are freed before returning.
         */
        private fun <T : OcrElement> collectElements(api: TessBaseAPI, level: Int, kClass: KClass<T>): List<OcrElement> {
            val elements = mutableListOf<OcrElement>()
            val image = api.thresholdedImage
            val results = api.resultIterator
            results.begin()
            elements.add(createElement(results, level, image, kClass))
            while (results.next(level)) {
                elements.add(createElement(results, level, image, kClass))
            }
            results.delete()
            image?.recycle()
            return elements
        }

        /**
         * Builds one element from the iterator's current position. Text falls back to empty. The
         * polygon stays empty unless the box has four values and the thresholded image exists.
         */
        private fun <T : OcrElement> createElement(results: ResultIterator, level: Int, input: Pix?, kClass: KClass<T>): OcrElement {
            val text = results.getUTF8Text(level) ?: ""

            var rect = Rect()
            var rectF = RectF()
            var polygon: List<PointF> = listOf()

            val boundingBox = results.getBoundingBox(level)
            if (boundingBox.size == 4) {
                rect = Rect(boundingBox[0], boundingBox[1], boundingBox[2], boundingBox[3])
                // With box (50, 100, 150, 200) on a 1000×2000 image, rectF is (0.05, 0.05, 0.15,
                // 0.1).
                input?.let {
                    // Bounding box relative to the size of the thresholded image
                    rectF = RectF(
                            boundingBox[0].toFloat() / input.width,
                            boundingBox[1].toFloat() / input.height,
                            boundingBox[2].toFloat() / input.width,
                            boundingBox[3].toFloat() / input.height
                    )
                    // Corners run clockwise from top-left in the same relative units.
                    polygon = listOf(PointF(rectF.left, rectF.top),
                            PointF(rectF.right, rectF.top),
                            PointF(rectF.right, rectF.bottom),
                            PointF(rectF.left, rectF.bottom)
                    )
                }

            }

            // kClass picks the element type, with the iterator's confidence widened to Double; any
            // other class throws.
            return when (kClass) {
                Block::class -> Block(text, results.confidence(level).toDouble(), polygon, listOf())
                Line::class -> Line(text, results.confidence(level).toDouble(), polygon, listOf())
                Word::class -> Word(text, results.confidence(level).toDouble(), polygon, listOf())
                else -> {
                    throw IllegalArgumentException("Unsupported block type: $kClass")
                }
            }

        }

        /**
         * Copies the source image into the composer cache under a unique name for the renderer to
         * embed.
         */
        private fun createTempImage(identifier: String, sourceImage: File): File {
            val dir = composerCache.cacheDir
            if (!dir.exists()) {
                dir.mkdirs()
            }

            val targetFile = File.createTempFile("ocrpdf_", "${identifier}_pdf_image", dir)
            // overwrite is needed because createTempFile has already created the empty target, and
            // copyTo would otherwise fail.
            sourceImage.copyTo(targetFile, true)
            return targetFile
        }

        private fun reset() {
            this.text = StringBuilder()
            this.results = mutableListOf()
        }

    }

    /**
     * Languages and ocrSettings are used only by the Tesseract engine; the when covers both engine
     * modes.
     */
    internal fun createEngine(document: Document, engineInput: DefaultOcrProcessor.OcrInput, languages: Collection<Language>, ocrSettings: OcrSettings): OcrEngine {
        return when (engineInput.engineMode) {
            EngineMode.TESSERACT -> {
                TesseractEngine(document, engineInput, languages, ocrSettings)
            }
            EngineMode.GALLERO_OCR -> {
                GalleroEngine(document, engineInput)
            }
        }
    }

    companion object

}
