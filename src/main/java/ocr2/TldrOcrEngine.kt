/*
 * Recognises text with the native JniTldrOcrEngine, which returns a whole Page for each bitmap it
 * gets. recognize checks the OCR license, and runRecognition dispatches on the four input
 * variants. Each helper loads every bitmap, binarizes it if the settings ask for it, passes it to
 * the engine, recycles the bitmap and collects the pages. A null native result is replaced by an
 * empty Page with blank text and zero confidence. IOExceptions are logged and give an empty
 * result, while other exceptions propagate.
 */
package ocr2

import android.graphics.Bitmap
import android.os.SystemClock
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import io.gallero.ocr.JniTldrOcrEngine
import io.gallero.sap.SapManager
import io.gallero.sdk.entity.Document
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException
import ocr.DefaultOcrProcessor
import ocr.DefaultOcrProcessor.BitmapInput as BitmapInput2
import ocr.DefaultOcrProcessor.DocumentInput as DocumentInput2
import ocr.DefaultOcrProcessor.PagesInput as PagesInput2
import ocr.DefaultOcrProcessor.UrisInput as UrisInput2
import ocrengine.OcrEngine
import ocrengine.OcrResult2
import licensing.LicenseFeature

internal class TldrOcrEngine(
        private val sapManager: SapManager,
        private val pageFileStorage: PageFileStorage,
        private val fileIOProcessor: FileIOProcessor,
        private val ocrSettings: OcrSettings,
        private val bitmapBinarizer: PdfOcrRenderer.BitmapBinarizer,
        private val input: DefaultOcrProcessor.OcrInput
) : OcrEngine {

    private val logger = LoggerProvider.getLogger()

    /**
     * Prefers the DOCUMENT image and otherwise returns the ORIGINAL path whether or not it exists;
     * callers check file.exists().
     */
    private fun resolveImageFile(page: Page): File {
        val documentFile = File(pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).path)
        val originFile = File(pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL).path)

        return if (documentFile.exists()) documentFile else originFile
    }

    private fun logElapsed(start: Long) {
        val elapsed = SystemClock.elapsedRealtime() - start
        logger.d("OCR", "Ocr total: " + elapsed / 1000f + " sec")
    }

    override fun recognize(): OcrResult2 {

        // Stays empty when the license check fails or an IOException is thrown, so callers get no
        // pages.
        var result = OcrResult2(null, null, emptyList())
        if (!sapManager.checkLicenseStatus(LicenseFeature.OCR)) {
            return result
        }

        val start = SystemClock.elapsedRealtime()

        try {
            result = runRecognition(input)
        } catch (ex: IOException) {
            logger.logException(ex)
        }

        logElapsed(start)

        return result
    }

    /**
     * Creates its own native engine for the single bitmap and passes false to binarize, where the
     * multi-page paths pass true. The caller's bitmap is not recycled here.
     */
    private fun recognizeBitmap(input: BitmapInput2): List<io.gallero.sdk.ocr.model.Page> {
        val result = JniTldrOcrEngine().recognizeFromBitmap(if (ocrSettings.isBinarize)
            bitmapBinarizer.binarize(input.bitmap, false) else
            input.bitmap, 0)

        // A null native result still yields one entry, so the list always holds exactly one page.
        return listOf(result ?: io.gallero.sdk.ocr.model.Page("", 0.0, emptyList(), emptyList()))
    }

    /**
     * One native engine is reused for all pages. Pages whose file is missing are skipped, while an
     * existing file that fails to decode throws BitmapAccessException.
     */
    private fun recognizePages(input: PagesInput2): List<io.gallero.sdk.ocr.model.Page> {

        val pageList = mutableListOf<io.gallero.sdk.ocr.model.Page>()

        val engine = JniTldrOcrEngine()

        for (legacyPage in input.pages) {
            val file = resolveImageFile(legacyPage)
            if (file.exists()) {
                pageFileStorage.getImage(file)?.let { bitmap ->

                    val result = engine.recognizeFromBitmap(if (ocrSettings.isBinarize)
                        bitmapBinarizer.binarize(bitmap, true) else
                        bitmap, 0)

                    bitmap.recycle()
                    pageList.add(result ?: io.gallero.sdk.ocr.model.Page("", 0.0, emptyList(), emptyList()))
                } ?: throw BitmapAccessException("Cannot decode an image for PDF page.")
            }
        }

        return pageList
    }

    /**
     * Uses each page's document image or else its original. A page with neither aborts the whole
     * run with BitmapAccessException.
     */
    private fun recognizeDocument(input: DocumentInput2): List<io.gallero.sdk.ocr.model.Page> {

        val engine = JniTldrOcrEngine()
        val pageList = mutableListOf<io.gallero.sdk.ocr.model.Page>()

        for (documentPage in input.document.pages) {

            val bitmap = documentPage.documentImage ?: documentPage.originalImage
            if (bitmap != null) {

                val result = engine.recognizeFromBitmap(if (ocrSettings.isBinarize)
                    bitmapBinarizer.binarize(bitmap, true) else
                    bitmap, 0)

                bitmap.recycle()

                pageList.add(result ?: io.gallero.sdk.ocr.model.Page("",0.0, emptyList(), emptyList()))
            } else {
                throw BitmapAccessException("Cannot decode an image for PDF page.")
            }
        }

        return pageList
    }

    /**
     * Nonexistent files are skipped. Encrypted input goes through fileIOProcessor, and plain files
     * are decoded from the path. A decode failure throws IOException, so recognize returns an
     * empty result and discards pages already done.
     */
    private fun recognizeUris(input: UrisInput2): List<io.gallero.sdk.ocr.model.Page> {

        val engine = JniTldrOcrEngine()
        val pageList = mutableListOf<io.gallero.sdk.ocr.model.Page>()

        for (uri in input.uris) {

            val file = File(uri.path)
            if (file.exists()) {
                val bitmap: Bitmap = if (input.encryptedInput) {
                    fileIOProcessor.readImage(uri) ?: throw IOException("Cannot decode an image for PDF page.")
                } else {
                    BitmapFactoryInstrumentation.decodeFile(uri.path) ?: throw IOException("Cannot decode an image for PDF page.")
                }

                val result = engine.recognizeFromBitmap(if (ocrSettings.isBinarize)
                    bitmapBinarizer.binarize(bitmap, true) else
                    bitmap, 0)

                bitmap.recycle()
                pageList.add(result ?: io.gallero.sdk.ocr.model.Page("",0.0, emptyList(), emptyList()))
            }
        }

        return pageList
    }

    private fun runRecognition(input: DefaultOcrProcessor.OcrInput): OcrResult2 {
        logger.d("OCR", "Starting OCR")

        // The when needs no else branch because the four OcrInput subclasses cover every case.
        val pages = when (input) {
            is BitmapInput2 -> recognizeBitmap(input)
            is PagesInput2 -> recognizePages(input)
            is UrisInput2 -> recognizeUris(input)
            is DocumentInput2 -> recognizeDocument(input)
        }

        // Returns a new, empty Document and no output file; the recognised pages are the only
        // payload.
        return OcrResult2(Document(), null, pages)
    }

}
