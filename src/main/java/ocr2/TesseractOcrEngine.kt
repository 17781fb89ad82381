/*
 * Runs Tesseract through TessBaseAPI on any of four input kinds and turns each image into a Page
 * with its text, mean confidence and a nested block, line and word hierarchy. recognize checks the
 * OCR license, then recognizeInput creates one API, initialised with the language data directory
 * and the language codes, and dispatches on the input type. Each recognize helper sets every
 * image, binarized if the settings ask for it, on that shared API and builds a Page through
 * toPage. Every helper calls api.end in a finally block. IOExceptions are logged and give an empty
 * result; other exceptions propagate to the caller.
 */
package ocr2

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import android.text.TextUtils
import app.ocr.OcrHierarchyBuilder
import com.googlecode.leptonica.android.Pix
import com.googlecode.tesseract.android.ResultIterator
import com.googlecode.tesseract.android.TessBaseAPI
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import io.gallero.sap.SapManager
import io.gallero.sdk.entity.Document
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.ocr.model.Block
import io.gallero.sdk.ocr.model.Line
import io.gallero.sdk.ocr.model.OcrElement
import io.gallero.sdk.ocr.model.Page
import io.gallero.sdk.ocr.model.Word
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException
import kotlin.reflect.KClass
import ocr.Language
import ocr.DefaultOcrProcessor
import ocr.DefaultOcrProcessor.BitmapInput as BitmapInput2
import ocr.DefaultOcrProcessor.DocumentInput as DocumentInput2
import ocr.DefaultOcrProcessor.PagesInput as PagesInput2
import ocr.DefaultOcrProcessor.UrisInput as UrisInput2
import ocrengine.OcrEngine
import ocrengine.OcrResult2
import licensing.LicenseFeature

internal class TesseractOcrEngine(
        private val sapManager: SapManager,
        private val languages: Set<Language>,
        private val blobStoreStrategy: BlobStoreStrategy,
        private val pageFileStorage: PageFileStorage,
        private val fileIOProcessor: FileIOProcessor,
        private val ocrSettings: OcrSettings,
        private val bitmapBinarizer: PdfOcrRenderer.BitmapBinarizer,
        private val input: DefaultOcrProcessor.OcrInput
) : OcrEngine {

    private val logger = LoggerProvider.getLogger()

    override fun recognize(): OcrResult2 {

        // Returned unchanged when the license check fails or an IOException is thrown, so callers
        // then get an empty page list.
        var result = OcrResult2(null, null, emptyList())
        if (!sapManager.checkLicenseStatus(LicenseFeature.OCR)) {
            return result
        }

        val start = SystemClock.elapsedRealtime()

        try {
            result = runRecognition(input, languages)
        } catch (ex: IOException) {
            logger.logException(ex)
        }

        logElapsed(start)

        return result
    }

    /**
     * Language codes are joined with "+", e.g. eng and deu become "eng+deu". PSM_AUTO_OSD gives
     * automatic page segmentation with orientation and script detection.
     */
    private fun createTessApi(languages: List<*>): TessBaseAPI {
        val api = TessBaseAPI()

        val tessdataPath = blobStoreStrategy.ocrDataDirectory.toString()
        val tessdataLangs = TextUtils.join("+", languages)

        api.init(tessdataPath, tessdataLangs)
        api.pageSegMode = TessBaseAPI.PageSegMode.PSM_AUTO_OSD
        return api
    }

    /**
     * Reads the text, confidence and bounding box at the given iterator level and builds an
     * element of the requested class. Bounds are four corners, clockwise from top-left, as
     * fractions of the thresholded image size; e.g. box (50,100,150,200) on a 500x1000 image gives
     * corners from (0.1,0.1) to (0.3,0.2). Bounds are empty when the box lacks four values or no
     * image is available.
     */
    private fun createElement(it: ResultIterator, level: Int, image: Pix?, elementType: KClass<*>): OcrElement {
        val text: String = it.getUTF8Text(level).orEmpty()
        val bounds: List<PointF>
        val bBox = it.getBoundingBox(level)
        var originFrameBounds = Rect()
        var reverseFrameBounds = RectF()
        if (bBox.size == 4) {
            originFrameBounds = Rect(bBox[0], bBox[1], bBox[2], bBox[3])

            if (image != null) {
                val iw = image.width
                val ih = image.height

                // bounds relative to the thresholded image size
                reverseFrameBounds = RectF(
                        bBox[0] / iw.toFloat(),
                        bBox[1] / ih.toFloat(),
                        bBox[2] / iw.toFloat(),
                        bBox[3] / ih.toFloat())

                bounds = arrayOf(
                        PointF(reverseFrameBounds.left, reverseFrameBounds.top),
                        PointF(reverseFrameBounds.right, reverseFrameBounds.top),
                        PointF(reverseFrameBounds.right, reverseFrameBounds.bottom),
                        PointF(reverseFrameBounds.left, reverseFrameBounds.bottom)
                ).toList()
            } else {
                bounds = emptyList()
            }
        } else {
            bounds = emptyList()
        }

        // Dispatches on exact KClass equality, so passing any class other than these three throws
        // IllegalArgumentException.
        return when (elementType) {
            Block::class -> Block(text, it.confidence(level).toDouble(), bounds, emptyList())
            Line::class -> Line(text, it.confidence(level).toDouble(), bounds, emptyList())
            Word::class -> Word(text, it.confidence(level).toDouble(), bounds, emptyList())
            else -> throw IllegalArgumentException("Unsupported block type: $elementType")
        }
    }

    /**
     * Walks the result iterator over every element at one level and returns one element per
     * position. It yields an empty list when Tesseract provides no iterator.
     */
    private fun collectElements(api: TessBaseAPI, level: Int, elementType: KClass<*>): List<OcrElement> {
        val result = arrayListOf<OcrElement>()

        // Fetched once, so every element of this pass is normalised against the same image size;
        // it is recycled after the walk.
        val image = api.thresholdedImage
        api.resultIterator?.let {
            // begin positions the iterator on the first element, which is added before next(level)
            // moves on; next returns false after the last element.
            it.begin()
            result.add(createElement(it, level, image, elementType))

            while (it.next(level)) {
                result.add(createElement(it, level, image, elementType))
            }
            it.delete()
        }
        image?.recycle()

        return result
    }

    /**
     * Builds a Page for the image currently set on the API. It runs three passes, one each for
     * paragraphs, text lines and words, and each pass gets its own iterator and thresholded image.
     */
    private fun toPage(api: TessBaseAPI): Page {
        api.apply {
            val text = getUTF8Text()
            val meanConfidence = meanConfidence().toDouble()

            val blocks = collectElements(this, TessBaseAPI.PageIteratorLevel.RIL_PARA, Block::class)
            val rows = collectElements(this, TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE, Line::class)
            val words = collectElements(this, TessBaseAPI.PageIteratorLevel.RIL_WORD, Word::class)

            val pageFrame = PolygonHelper.getFullPolygon()
            // nestElements receives the three flat lists and returns the nested elements stored in
            // the Page, alongside a full-frame polygon.
            val elements = OcrHierarchyBuilder.nestElements(blocks.filterIsInstance<Block>(), rows.filterIsInstance<Line>(), words.filterIsInstance<Word>())
            return Page(text!!, meanConfidence, pageFrame, elements)
        }
    }

    /**
     * Prefers the DOCUMENT image and otherwise returns the ORIGINAL path even if that file is
     * missing, so callers check that the file exists.
     */
    private fun resolveImageFile(page: io.gallero.sdk.persistence.page.legacy.Page): File {
        val documentFile = File(pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).path)
        val originFile = File(pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL).path)

        return if (documentFile.exists()) documentFile else originFile
    }

    /**
     * Passes false to binarize where the three multi-page paths pass true, and the caller's bitmap
     * is not recycled here.
     */
    private fun recognizeBitmap(input: BitmapInput2, api: TessBaseAPI): List<Page> {
        try {
            api.setImage(if (ocrSettings.isBinarize)
                bitmapBinarizer.binarize(input.bitmap, false) else
                input.bitmap)

            return listOf(toPage(api))
        } finally {
            api.end()
        }
    }

    /**
     * Pages whose image file does not exist are skipped, so the result can be shorter than
     * input.pages. An existing file that cannot be decoded throws BitmapAccessException instead.
     */
    private fun recognizePages(input: PagesInput2, api: TessBaseAPI): List<Page> {
        val pages = mutableListOf<Page>()

        try {
            for (legacyPage in input.pages) {
                val file = resolveImageFile(legacyPage)
                if (file.exists()) {
                    pageFileStorage.getImage(file)?.let { bitmap ->

                        api.setImage(if (ocrSettings.isBinarize)
                            bitmapBinarizer.binarize(bitmap, true) else
                            bitmap)

                        bitmap.recycle()
                        pages.add(toPage(api))
                    } ?: throw BitmapAccessException("Cannot decode an image for PDF page.")
                }
            }
        } finally {
            api.end()
        }

        return pages
    }

    /**
     * Takes each page's document image, falling back to the original. A page with neither throws,
     * unlike the missing-file skip in recognizePages.
     */
    private fun recognizeDocument(input: DocumentInput2, api: TessBaseAPI): List<Page> {
        val pages = mutableListOf<Page>()

        try {
            for (documentPage in input.document.pages) {
                val bitmap = documentPage.documentImage ?: documentPage.originalImage
                if (bitmap != null) {

                    api.setImage(if (ocrSettings.isBinarize)
                        bitmapBinarizer.binarize(bitmap, true) else
                        bitmap)

                    bitmap.recycle()
                    pages.add(toPage(api))
                } else {
                    throw BitmapAccessException("Cannot decode an image for PDF page.")
                }
            }
        } finally {
            api.end()
        }

        return pages
    }

    /**
     * URIs whose file does not exist are skipped. Encrypted input is read through fileIOProcessor
     * and plain input is decoded straight from the path. A decode failure throws IOException,
     * which recognize catches, and the pages already recognised are lost.
     */
    private fun recognizeUris(input: UrisInput2, api: TessBaseAPI): List<Page> {
        val pages = mutableListOf<Page>()

        try {
            for (uri in input.uris) {

                val file = File(uri.path)
                if (file.exists()) {
                    val bitmap: Bitmap = if (input.encryptedInput) {
                        fileIOProcessor.readImage(uri) ?: throw IOException("Cannot decode an image for PDF page.")
                    } else {
                        BitmapFactoryInstrumentation.decodeFile(uri.path) ?: throw IOException("Cannot decode an image for PDF page.")
                    }

                    api.setImage(if (ocrSettings.isBinarize)
                        bitmapBinarizer.binarize(bitmap, true) else
                        bitmap)

                    bitmap.recycle()
                    pages.add(toPage(api))
                }
            }
        } finally {
            api.end()
        }

        return pages
    }

    private fun recognizeInput(input: DefaultOcrProcessor.OcrInput, languages: Set<Language>): OcrResult2 {
        // One API serves every page of the run, so recognition language data is loaded once per
        // recognize call.
        val api = createTessApi(Language.toLanguageCodes(languages))

        val pages = when (input) {
            is BitmapInput2 -> recognizeBitmap(input, api)
            is PagesInput2 -> recognizePages(input, api)
            is UrisInput2 -> recognizeUris(input, api)
            is DocumentInput2 -> recognizeDocument(input, api)
        }

        // Carries a new, empty Document and no output file; only the pages hold OCR data.
        return OcrResult2(Document(), null, pages)
    }

    private fun runRecognition(input: DefaultOcrProcessor.OcrInput, languages: Set<Language>): OcrResult2 {
        logger.d("OCR", "Starting OCR with languages: $languages")
        return recognizeInput(input, languages)
    }

    private fun logElapsed(start: Long) {
        val elapsed = SystemClock.elapsedRealtime() - start
        logger.d("OCR", "Ocr total: " + elapsed / 1000f + " sec")
    }

}
