/*
 * Builds the SDK's services: each method is a factory that takes its dependencies as parameters
 * and returns an implementation of an interface. Twelve factories choose between a full
 * implementation and a stub. The full one is used only when sapManager's license check passes, and
 * in most of them FeatureRegistry must also report the capability available. All but one also
 * register matching Features. The companion object holds process-wide settings that factories read
 * only when they run, plus the lock that DocumentApiImpl serializes on.
 */
package app.injection

import dagger.Lazy

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import analytics2.AnalyticsBus
import analytics2.AnalyticsTracker
import analytics2.LicenseInfo
import app.features.Feature
import app.features.FeatureRegistry
import licensing.LicenseFeature
import app.ocr.storage.OcrBlobsStorage
import binarizer.DefaultBitmapBinarizer
import blobstore.BlobFileManager
import blobstore.BlobFileResolver
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.DefaultBarcodeScanner
import io.gallero.sdk.barcode.StubBarcodeScanner
import io.gallero.sdk.barcode.document.BarcodeDocumentParser
import io.gallero.sdk.barcode.document.DefaultBarcodeDocumentParser
import io.gallero.sdk.barcode.document.StubBarcodeDocumentParser
import io.gallero.sdk.barcode.ui.result.BarcodeScannerUiResultInternalLruStorage
import io.gallero.sdk.barcode.ui.result.BarcodeScannerUiResultInternalRepository
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.check.DefaultFennoNex
import io.gallero.sdk.check.StubFennoNex
import io.gallero.sdk.creditcard.CreditCardScanner
import io.gallero.sdk.creditcard.DefaultCreditCardScanner
import io.gallero.sdk.creditcard.StubCreditCardScanner
import io.gallero.sdk.docprocessing.DefaultDraftDocumentProcessor
import io.gallero.sdk.docprocessing.DefaultPdfPagesExtractor
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.DocumentProcessorMonitor
import io.gallero.sdk.docprocessing.DraftDocumentProcessor
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.docprocessing.ProcessorMonitor
import io.gallero.sdk.entity.Document
import io.gallero.sdk.docprocessing.compose.BaseComposerFactory
import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.docprocessing.compose.ComposerFactory
import io.gallero.sdk.docprocessing.compose.InternalComposerCache
import io.gallero.sdk.docprocessing.compose.JpegComposer
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor
import io.gallero.sdk.docprocessing.draft.CompositeDraftExtractor
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor
import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.document.DefaultDocumentScanner
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.document.DocumentScannerConfiguration
import io.gallero.sdk.document.StubDocumentScanner
import io.gallero.sdk.documentdata.DefaultDocumentDataExtractor
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.documentdata.StubDocumentDataExtractor
import io.gallero.sdk.hicscanner.DefaultHealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.StubHealthInsuranceCardScanner
import io.gallero.sdk.mc.DefaultMedicalCertificateScanner
import io.gallero.sdk.mc.MedicalCertificateScanner
import io.gallero.sdk.mc.StubMedicalCertificateScanner
import io.gallero.sdk.mrz.DefaultMrzScanner
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.mrz.StubMrzScanner
import io.gallero.sdk.pdf.DefaultPdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.pdf.PdfiumPdfImagesExtractor
import io.gallero.sdk.pdf.PdfiumPdfPagesExtractor
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.persistence.page.DocumentPageStorage
import io.gallero.sdk.persistence.page.DocumentPageStorageProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorage
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor
import io.gallero.sdk.process.DefaultDocumentQualityAnalyzer
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.process.PdfGenerator
import io.gallero.sdk.process.GalleroPdfGenerator
import io.gallero.sdk.process.StubDocumentQualityAnalyzer
import io.gallero.sdk.textpattern.DefaultTextPatternScanner
import io.gallero.sdk.textpattern.StubTextPatternScanner
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.tiff.TiffWriter
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.vin.DefaultTorlaRix
import io.gallero.sdk.vin.StubTorlaRix
import io.gallero.sdk.vin.TorlaRix
import ocr.DefaultOcrProcessor
import ocr.EngineConfig
import ocr2.OcrSettings
import ocr2.PdfOcrRenderer
import pdfbuilder.PdfBuilder
import sdkcore.SapManagerHolder

/**
 * Instances hold no fields; all settings the factories read live in the companion object, so every
 * ServiceComponent instance sees the same values.
 */
class ServiceComponent {

    fun createTextPatternScanner(sapManager: SapManager): TextPatternScanner {
        // Because && short-circuits, the license check only runs when OCR is available. Both
        // conditions true registers COMMON_OCR and TEXT_PATTERN; otherwise a stub is returned and
        // nothing is registered.
        return if (FeatureRegistry.instance.isOcrAvailable
            && sapManager.checkLicenseStatusSilently(LicenseFeature.TextLineRecognition)) {
            FeatureRegistry.instance.register(Feature.COMMON_OCR)
            FeatureRegistry.instance.register(Feature.TEXT_PATTERN)
            DefaultTextPatternScanner()
        } else {
            StubTextPatternScanner()
        }
    }

    fun createTorlaRix(sapManager: SapManager): TorlaRix {
        // Uses the same gate and registers the same two features as createTextPatternScanner, so
        // the TextLineRecognition license decides both objects together.
        return if (FeatureRegistry.instance.isOcrAvailable
            && sapManager.checkLicenseStatusSilently(LicenseFeature.TextLineRecognition)) {
            FeatureRegistry.instance.register(Feature.COMMON_OCR)
            FeatureRegistry.instance.register(Feature.TEXT_PATTERN)
            DefaultTorlaRix()
        } else {
            StubTorlaRix()
        }
    }

    fun createBarcodeFileStorage(
        application: Application): BarcodeFileStorage {
        return BarcodeFileStorage(application)
    }

    /**
     * Exposes the DefaultBitmapBinarizer under the PdfOcrRenderer.BitmapBinarizer interface that
     * createOcrEngine and createDocumentRenderer consume.
     */
    fun createBitmapBinarizer(
        bitmapBinarizer: DefaultBitmapBinarizer): PdfOcrRenderer.BitmapBinarizer {
        return bitmapBinarizer
    }

    fun createBlobFactory(
        blobStoreStrategy: BlobStoreStrategy,
        blobsStorage: OcrBlobsStorage,
        assetManager: AssetManager): BlobFileResolver {
        // The resolver built here is the blobFactory argument of createBlobManager, so it has to
        // exist before the manager.
        return BlobFileResolver(blobStoreStrategy, blobsStorage, assetManager)
    }

    fun createBlobManager(
        blobStoreStrategy: BlobStoreStrategy,
        assetManager: AssetManager,
        blobFactory: BlobFileResolver): BlobFileManager {
        return BlobFileManager(blobStoreStrategy, assetManager, blobFactory)
    }

    fun createBlobStoreStrategy(
        application: Application,
        preferences: SharedPreferences): BlobStoreStrategy {
        return BlobStoreStrategy(application, preferences)
    }

    fun createBlobsStorage(
        preferences: SharedPreferences): OcrBlobsStorage {
        return OcrBlobsStorage(preferences)
    }

    fun createFennoNex(sapManager: SapManager): FennoNex {
        // Gated by isCheckAvailable and the Check license. Unlike the text-pattern stub, this stub
        // receives the sapManager.
        return if (FeatureRegistry.instance.isCheckAvailable
            && sapManager.checkLicenseStatusSilently(LicenseFeature.Check)) {
            FeatureRegistry.instance.register(Feature.CHECK)
            DefaultFennoNex()
        } else {
            StubFennoNex(sapManager)
        }
    }

    fun createComposerFactory(sapManager: SapManager, baseComposerFactory: Lazy<BaseComposerFactory>,
                              p2ComposerFactory: Lazy<out ComposerFactory>): ComposerFactory {

        // dagger.Lazy defers construction, so only the factory picked by this check is ever built.
        // An unavailable OCR or a failed OCR license falls back to BaseComposerFactory.
        val result = if (FeatureRegistry.instance.isOcrAvailable
                && sapManager.checkLicenseStatusSilently(LicenseFeature.OCR)) {
            p2ComposerFactory.get()
        } else {
            baseComposerFactory.get()
        }

        return result
    }

    fun createDocumentDraftExtractor(
        combinedDocumentDraftExtractor: CombinedDocumentDraftExtractor,
        multipleDocumentsDraftExtractor: MultipleDocumentsDraftExtractor): DocumentDraftExtractor {

        // A non-null extractor installed through setDraftExtractor takes precedence, and then both
        // injected extractors go unused. Otherwise they are wrapped combined first, then multiple.
        val result = if (draftExtractor == null) {
            CompositeDraftExtractor(combinedDocumentDraftExtractor, multipleDocumentsDraftExtractor)
        } else {
            draftExtractor!!
        }
        return result
    }

    fun createDraftDocumentProcessor(
        sapManager: SapManager,
        documentStoreStrategy: DocumentStoreStrategy,
        composerFactory: ComposerFactory,
        documentProcessorMonitor: ProcessorMonitor<Document>): DraftDocumentProcessor {
        // Uses checkLicenseStatus rather than the silent variant used elsewhere. A failed check
        // yields UnlicensedDraftProcessor, which passes drafts through unprocessed; the monitor
        // and composer factory are then not used.
        val result = if (!sapManager.checkLicenseStatus(LicenseFeature.NoSdkFeature)) {
            UnlicensedDraftProcessor()
        } else {
            DefaultDraftDocumentProcessor(
                documentStoreStrategy,
                composerFactory,
                documentProcessorMonitor
            )
        }
        return result
    }

    fun createDocumentProcessorMonitor(
        documentStoreStrategy: DocumentStoreStrategy
    ): ProcessorMonitor<Document> {
        return DocumentProcessorMonitor(documentStoreStrategy)
    }

    fun createDocumentQualityAnalyzer(sapManager: SapManager): DocumentQualityAnalyzer {
        // Gated only by the ImageProcessing license; no FeatureRegistry availability check applies
        // here.
        return if (sapManager.checkLicenseStatusSilently(LicenseFeature.ImageProcessing)) {
            FeatureRegistry.instance.register(Feature.DQA)
            DefaultDocumentQualityAnalyzer()
        } else {
            StubDocumentQualityAnalyzer()
        }
    }

    fun createDocumentScanner(sapManager: SapManager): DocumentScanner {
        // documentScannerConfiguration is read at this moment, so setDocumentScannerConfiguration
        // only affects scanners created after it is called.
        return if (sapManager.checkLicenseStatusSilently(LicenseFeature.EdgeDetection)) {
            FeatureRegistry.instance.register(Feature.DOCUMENT_SCANNER)
            DefaultDocumentScanner(documentScannerConfiguration)
        } else {
            StubDocumentScanner(sapManager)
        }
    }

    fun createDraftPageProcessor(
        fileIOProcessor: FileIOProcessor,
        draftPageFileStorage: DraftPageFileStorage,
        documentScanner: DocumentScanner): DraftPageProcessor {
        return DraftPageProcessor(fileIOProcessor, draftPageFileStorage, documentScanner)
    }

    fun createDraftPageStorageProcessor(
        documentScanner: DocumentScanner,
        draftPageStorage: DraftPageStorage,
        mainPageStorage: LegacyPageStorage,
        pageStorageSettings: PageStorageSettings,
        imageFileIOProcessor: ImageFileIOProcessor): DraftPageStorageProcessor {
        return DraftPageStorageProcessor(
            documentScanner,
            draftPageStorage,
            mainPageStorage,
            pageStorageSettings,
            imageFileIOProcessor
        )
    }

    fun createHealthInsuranceCardScanner(sapManager: SapManager): HealthInsuranceCardScanner {
        // Needs isDocumentDataAvailable plus the EHICRecognition license, and registers EHIC only
        // on success.
        return if (FeatureRegistry.instance.isDocumentDataAvailable
            && sapManager.checkLicenseStatusSilently(LicenseFeature.EHICRecognition)) {
            FeatureRegistry.instance.register(Feature.EHIC)
            DefaultHealthInsuranceCardScanner()
        } else {
            StubHealthInsuranceCardScanner(sapManager)
        }
    }

    fun createMrzScanner(sapManager: SapManager): MrzScanner {
        // Needs OCR availability and the MRZRecognition license; a failure on either side gives
        // the stub.
        return if (FeatureRegistry.instance.isOcrAvailable
            && sapManager.checkLicenseStatusSilently(LicenseFeature.MRZRecognition)) {
            FeatureRegistry.instance.register(Feature.MRZ)
            DefaultMrzScanner()
        } else {
            StubMrzScanner(sapManager)
        }
    }

    fun createMedicalCertificateScanner(sapManager: SapManager): MedicalCertificateScanner {
        // Gated by isCheckAvailable, the same availability flag that createFennoNex uses, combined
        // with the MedicalCertRecognition license.
        return if (FeatureRegistry.instance.isCheckAvailable
            && sapManager.checkLicenseStatusSilently(LicenseFeature.MedicalCertRecognition)) {
            FeatureRegistry.instance.register(Feature.MC)
            DefaultMedicalCertificateScanner()
        } else {
            StubMedicalCertificateScanner(sapManager)
        }
    }

    fun createPageProcessor(
        fileIOProcessor: FileIOProcessor,
        pageFileStorage: PageFileStorage,
        documentScanner: DocumentScanner): PageProcessor {
        // Built on the imported legacy PageFileStorage, not on the
        // io.gallero.sdk.persistence.page.PageFileStorage that createDocumentApi takes.
        return PageProcessor(fileIOProcessor, pageFileStorage, documentScanner)
    }

    fun createPageStorageProcessor(
        documentScanner: DocumentScanner,
        pageStorage: LegacyPageStorage,
        pageStorageSettings: PageStorageSettings,
        imageFileIOProcessor: ImageFileIOProcessor): PageStorageProcessor {
        return PageStorageProcessor(
            documentScanner,
            pageStorage,
            pageStorageSettings,
            imageFileIOProcessor
        )
    }

    /**
     * Returns the process's SapManager, the one GalleroSDKInitializer installed the licence key into.
     */
    fun createSapManager(application: Application): SapManager {
        return SapManagerHolder.getSapManager()
    }

    /**
     * Returns the same AnalyticsBus as createLicenseStatusStore, exposed under a
     * different interface.
     */
    fun createLicenseInfoProvider(): LicenseInfo {
        return AnalyticsBus
    }

    fun createLicenseStatusStore(): AnalyticsTracker {
        // AnalyticsBus is a Kotlin object, so this method and createLicenseInfoProvider hand out
        // one shared instance.
        return AnalyticsBus
    }

    fun createTiffGenerator(
        context: Context, fileIOProcessor: FileIOProcessor): TiffWriter {
        return TiffWriter(context, fileIOProcessor)
    }

    fun createBarcodeDocumentParser(sapManager: SapManager): BarcodeDocumentParser {
        // Shares the Barcode license check with createBarcodeScanner but registers no Feature, so
        // registration of BARCODE depends on the scanner factory running.
        val result = if (sapManager.checkLicenseStatusSilently(LicenseFeature.Barcode)) {
            DefaultBarcodeDocumentParser()
        } else {
            StubBarcodeDocumentParser(sapManager)
        }
        return result;
    }

    fun createBarcodeScanner(sapManager: SapManager): BarcodeScanner {
        return if (sapManager.checkLicenseStatusSilently(LicenseFeature.Barcode)) {
            FeatureRegistry.instance.register(Feature.BARCODE)
            DefaultBarcodeScanner()
        } else {
            StubBarcodeScanner(sapManager)
        }
    }

    fun createOcrEngine(
        context: Context,
        sapManager: SapManager,
        blobStoreStrategy: BlobStoreStrategy,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        ocrSettings: OcrSettings,
        bitmapBinarizer: PdfOcrRenderer.BitmapBinarizer,
        blobManager: BlobFileManager
    ): EngineConfig {
        var isOcrAvailable = FeatureRegistry.instance.isOcrAvailable
        val engine = if (isOcrAvailable && sapManager.checkLicenseStatusSilently(LicenseFeature.OCR)) {
            DefaultOcrProcessor(
                context,
                blobManager,
                sapManager,
                blobStoreStrategy,
                pageFileStorage,
                fileIOProcessor,
                ocrSettings,
                bitmapBinarizer
            )
        } else {
            DefaultOcrProcessor(
                context,
                blobManager,
                sapManager,
                blobStoreStrategy,
                pageFileStorage,
                fileIOProcessor,
                ocrSettings,
                bitmapBinarizer
            )
        }
        return engine
    }

    fun createPdfGenerator(
        context: Context,
        fileIOProcessor: FileIOProcessor,
        documentDraftExtractor: DocumentDraftExtractor,
        draftDocumentProcessor: DraftDocumentProcessor,
        documentStoreStrategy: DocumentStoreStrategy,
        simpleComposer: SimpleComposer,
        cleaner: Cleaner,
        sapManager: SapManager,
        pdfGenerator: PdfOcrRenderer,
        blobManager: BlobFileManager,
        ocrSettings: OcrSettings
    ): PdfGenerator {
        // The PdfOcrRenderer arrives under the parameter name pdfGenerator and is passed third,
        // after fileIOProcessor.
        return GalleroPdfGenerator(
            context,
            fileIOProcessor,
            pdfGenerator,
            documentStoreStrategy,
            blobManager,
            simpleComposer,
            ocrSettings,
            sapManager
        )
    }

    fun createResultStorage(): ResultStorage<*> {
        return BarcodeScannerUiResultInternalLruStorage()
    }

    fun createResultRepository(storages: Set<ResultStorage<*>>): ResultRepository<*> {
        // first throws NoSuchElementException if no storage in the set accepts
        // BarcodeScannerUiResultInternal. The unchecked cast relies on that acceptedType match,
        // for example the LRU storage from createResultStorage when it is in the set.
        return storages.first { it.acceptedType == BarcodeScannerUiResultInternal::class.java }
            .let {
                BarcodeScannerUiResultInternalRepository(
                    it as ResultStorage<BarcodeScannerUiResultInternal>
                )
            }
    }

    fun createBaseComposerFactory(simpleComposer: SimpleComposer,
                                  jpegComposer: JpegComposer): BaseComposerFactory {
        return BaseComposerFactory(simpleComposer, jpegComposer)
    }

    fun createCleaner(
        documentStoreStrategy: DocumentStoreStrategy,
        pageStorageProcessor: PageStorageProcessor,
        draftPageStorageProcessor: DraftPageStorageProcessor
    ): Cleaner {
        return Cleaner(
            documentStoreStrategy,
            pageStorageProcessor,
            draftPageStorageProcessor
        )
    }

    fun createCombinedDocumentDraftExtractor(
        documentStoreStrategy: DocumentStoreStrategy,
        sharedPreferences: SharedPreferences
    ): CombinedDocumentDraftExtractor {
        return CombinedDocumentDraftExtractor(documentStoreStrategy, sharedPreferences)
    }

    fun createComposerCache(context: Context): ComposerCache {
        return InternalComposerCache(context)
    }

    fun createCreditCardScanner(sapManager: SapManager): CreditCardScanner {
        // Needs isDocumentDataAvailable and the CreditCardRecognition license. Success registers
        // COMMON_OCR as well as CREDIT_CARD, the same shared OCR feature the text-pattern and
        // document-data factories register.
        return if (FeatureRegistry.instance.isDocumentDataAvailable
            && sapManager.checkLicenseStatusSilently(LicenseFeature.CreditCardRecognition)) {
            FeatureRegistry.instance.register(Feature.COMMON_OCR)
            FeatureRegistry.instance.register(Feature.CREDIT_CARD)
            DefaultCreditCardScanner()
        } else {
            StubCreditCardScanner(sapManager)
        }
    }

    fun createDocumentApi(
        documentStorage: DocumentStorage,
        pageFileStorage: io.gallero.sdk.persistence.page.PageFileStorage,
        fileIOProcessor: FileIOProcessor
    ): DocumentApi {
        // pageFileStorage here is the io.gallero.sdk.persistence.page type, a different type from
        // the legacy PageFileStorage imported at the top.
        return DocumentApiImpl(
            documentStorage,
            pageFileStorage,
            fileIOProcessor
        )
    }

    fun createDocumentDataExtractor(sapManager: SapManager) : DocumentDataExtractor {
        // License checks run before the availability check
        val isLicensed = sapManager.checkLicenseStatusSilently(LicenseFeature.IdCardScanning) ||
                sapManager.checkLicenseStatusSilently(LicenseFeature.FeatureDriverLicenseRecognition) ||
                sapManager.checkLicenseStatusSilently(LicenseFeature.EHICRecognition)
        // The || short-circuits, so checking stops at the first licensed feature. For example, if
        // IdCardScanning passes, the other two licenses are never queried. DOCUMENT_DATA and
        // COMMON_OCR are registered only when availability also holds.
        val result = if (FeatureRegistry.instance.isDocumentDataAvailable && isLicensed) {
            FeatureRegistry.instance.register(Feature.DOCUMENT_DATA)
            FeatureRegistry.instance.register(Feature.COMMON_OCR)
            DefaultDocumentDataExtractor()
        } else {
            StubDocumentDataExtractor()
        }
        return result
    }

    fun createDocumentPageStorageProcessor(
        documentPageStorage: DocumentPageStorage,
        pageStorageSettings: PageStorageSettings,
        fileIOProcessor: FileIOProcessor
    ): DocumentPageStorageProcessor {
        return DocumentPageStorageProcessor(
            documentPageStorage,
            pageStorageSettings,
            fileIOProcessor
        )
    }

    fun createDocumentStoreStrategy(
        context: Context,
        preferences: SharedPreferences
    ): DocumentStoreStrategy {
        return DocumentStoreStrategy(context, preferences)
    }

    fun createJpegComposer(
        documentStoreStrategy: DocumentStoreStrategy,
        pageFileStorage: PageFileStorage
    ): JpegComposer {
        return JpegComposer(documentStoreStrategy, pageFileStorage)
    }

    fun createMultipleDocumentsDraftExtractor(
        sharedPreferences: SharedPreferences
    ): MultipleDocumentsDraftExtractor {
        return MultipleDocumentsDraftExtractor(sharedPreferences)
    }

    fun createPdfBuilder(
        blobManager: BlobFileManager,
        pdfGenerator: PdfOcrRenderer,
        simpleComposer: SimpleComposer,
        sapManager: SapManager,
        ocrSettings: OcrSettings
    ): PdfBuilder {
        return PdfBuilder(blobManager, pdfGenerator, simpleComposer, sapManager, ocrSettings)
    }

    fun createDocumentRenderer(
        documentStoreStrategy: DocumentStoreStrategy,
        blobStoreStrategy: BlobStoreStrategy,
        pageFileStorage: PageFileStorage,
        bitmapBinarizer: PdfOcrRenderer.BitmapBinarizer,
        fileIOProcessor: FileIOProcessor,
        composerCache: ComposerCache
    ): PdfOcrRenderer {
        // The renderer takes pageFileStorage before blobStoreStrategy, the reverse of this
        // method's parameter order.
        return PdfOcrRenderer(
            documentStoreStrategy,
            pageFileStorage,
            blobStoreStrategy,
            bitmapBinarizer,
            fileIOProcessor,
            composerCache
        )
    }

    fun createOcrSettings(): OcrSettings {
        // A null companion value, the initial state or after setOcrSettings(null), yields a
        // freshly built default OcrSettings on each call.
        return ocrSettings ?: OcrSettings.Builder().build()
    }

    fun createPdfImagesExtractor(
        fileIOProcessor: FileIOProcessor, application: Application
    ): PdfImagesExtractor {

        val type = pdfImagesExtractorSettings?.type

        // The when covers null and every listed Type, so adding a Type value forces a new branch
        // here. Only PDFIUM registers PDFIUM_PAGES; null and ANDROID_PDF_WRITER both give the
        // default extractor.
        return when (type) {
            null -> DefaultPdfImagesExtractor(fileIOProcessor)
            PdfImagesExtractor.Type.PDFIUM -> {
                FeatureRegistry.instance.register(Feature.PDFIUM_PAGES)
                PdfiumPdfImagesExtractor(fileIOProcessor, application)
            }
            PdfImagesExtractor.Type.ANDROID_PDF_WRITER -> DefaultPdfImagesExtractor(fileIOProcessor)
        }
    }

    fun createPdfPagesExtractor(
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        application: Application
    ): PdfPagesExtractor {

        // Reads the same pdfImagesExtractorSettings as createPdfImagesExtractor, so one setting
        // selects both the images and the pages extractor.
        val type = pdfImagesExtractorSettings?.type

        return when (type) {
            null -> DefaultPdfPagesExtractor(pageFileStorage, fileIOProcessor)
            PdfImagesExtractor.Type.PDFIUM -> {
                FeatureRegistry.instance.register(Feature.PDFIUM_PAGES)
                PdfiumPdfPagesExtractor(pageFileStorage, fileIOProcessor, application)
            }
            PdfImagesExtractor.Type.ANDROID_PDF_WRITER -> DefaultPdfPagesExtractor(pageFileStorage, fileIOProcessor)
        }
    }

    fun createSimpleComposer(
        documentStoreStrategy: DocumentStoreStrategy,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor
    ): SimpleComposer {
        return SimpleComposer(
            documentStoreStrategy, pageFileStorage, fileIOProcessor
        )
    }

    companion object {

        /**
         * Set through setOcrSettings; null means createOcrSettings builds defaults.
         */
        private var ocrSettings: OcrSettings? = null

        /**
         * Set through setPdfImagesExtractorSettings; null selects the default extractors in both
         * PDF factories.
         */
        private var pdfImagesExtractorSettings: PdfImagesExtractorSettings? = null

        /**
         * Starts as a default configuration and is replaced by setDocumentScannerConfiguration;
         * only createDocumentScanner reads it.
         */
        private var documentScannerConfiguration = DocumentScannerConfiguration()

        /**
         * When non-null, createDocumentDraftExtractor returns this instance instead of building a
         * CompositeDraftExtractor.
         */
        private var draftExtractor: DocumentDraftExtractor? = null

        private val lock = Object()

        /**
         * Exposes the one private lock instance, so every DocumentApiImpl method synchronizes on
         * the same monitor no matter which instance is called.
         */
        val lockObj: Object
            get() = lock

        /**
         * Objects already created keep the configuration they were given; only later
         * createDocumentScanner calls see the new value.
         */
        fun setDocumentScannerConfiguration(configuration: DocumentScannerConfiguration) {
            documentScannerConfiguration = configuration
        }

        fun setDraftExtractor(extractor: DocumentDraftExtractor?) {
            // Passing null restores the default CompositeDraftExtractor for later
            // createDocumentDraftExtractor calls.
            draftExtractor = extractor
        }

        fun setOcrSettings(ocrSettings: OcrSettings?) {
            this.ocrSettings = ocrSettings
        }

        fun setPdfImagesExtractorSettings(settings: PdfImagesExtractorSettings?) {
            // Passing null makes both PDF extractor factories fall back to their default
            // implementations.
            pdfImagesExtractorSettings = settings
        }
    }
}
