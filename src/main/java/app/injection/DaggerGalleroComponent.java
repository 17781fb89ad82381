/*
 * Assembles the SDK's object graph from three modules: the Builder collects an AppContextHolder, a
 * ServiceComponent and a StorageComponent, and build hands them to GalleroComponentImpl. Its
 * constructor wires provider objects in two passes, initialize then initialize2, where each
 * factory receives providers assigned earlier, so the order of those assignments carries the
 * dependency order. Providers wrapped in DoubleCheck compute their value once per component and
 * cache it; nothing in this class caches the others. The public accessors either read those
 * providers or call static provide methods directly, building their arguments through other
 * accessors on every call.
 */
package app.injection;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import analytics2.AnalyticsTracker;
import analytics2.LicenseInfo;
import binarizer.BitmapBinarizerFactory;
import binarizer.DefaultBitmapBinarizer;
import blobstore.BlobFileManager;
import blobstore.BlobFileResolver;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.barcode.document.BarcodeDocumentParser;
import io.gallero.sdk.check.FennoNex;
import io.gallero.sdk.creditcard.CreditCardScanner;
import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.docprocessing.DraftDocumentProcessor;
import io.gallero.sdk.docprocessing.PdfPagesExtractor;
import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.docprocessing.compose.ComposerCache;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;
import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor;
import io.gallero.sdk.docprocessing.legacy.PageProcessor;
import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.documentdata.DocumentDataExtractor;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.mc.MedicalCertificateScanner;
import io.gallero.sdk.mrz.MrzScanner;
import io.gallero.sdk.pdf.PdfImagesExtractor;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;
import io.gallero.sdk.process.DocumentQualityAnalyzer;
import io.gallero.sdk.process.PdfGenerator;
import io.gallero.sdk.process.compose.P2ComposerFactory_Factory;
import io.gallero.sdk.textpattern.TextPatternScanner;
import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;
import io.gallero.sdk.util.device.DeviceUtils_Factory;
import io.gallero.sdk.vin.TorlaRix;
import ocr.EngineConfig;
import io.gallero.sdk.tiff.TiffWriter;
import ocr2.OcrSettings;
import ocr2.PdfOcrRenderer;
import app.ocr.storage.OcrBlobsStorage;

import java.util.Collections;
import java.util.Set;

/**
 * Builds the Gallero SDK dependency graph.
 */
public final class DaggerGalleroComponent {
    /**
     * Only the static builder method leads to a graph; this outer class is never instantiated.
     */
    private DaggerGalleroComponent() {}

    /**
     * Each call returns a fresh Builder with no modules set, so build throws until androidModule
     * and storageModule have both been called on it.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The fields hold the modules until build; the setters may be called in any order, and a later
     * call to the same setter replaces the earlier value.
     */
    public static final class Builder {
        public AppContextHolder appContextHolder;
        public ServiceComponent galleroSdkModule;
        public StorageComponent storageFactory;

        /**
         * A null module is rejected here with a NullPointerException instead of surfacing later at
         * build.
         */
        public Builder androidModule(AppContextHolder module) {
            appContextHolder = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * AppContextHolder and StorageComponent are required, and build throws if either was not
         * set. ServiceComponent falls back to a new default instance.
         */
        public GalleroComponent build() {
            Preconditions.checkBuilderRequirement(appContextHolder, AppContextHolder.class);
            // The default is stored back into the builder, so a second build call reuses this same
            // ServiceComponent instance.
            if (galleroSdkModule == null) {
                galleroSdkModule = new ServiceComponent();
            }
            Preconditions.checkBuilderRequirement(storageFactory, StorageComponent.class);
            // Each build returns a new component with its own DoubleCheck caches, so objects
            // cached in one component are not shared with another built from the same builder.
            return new GalleroComponentImpl(appContextHolder, galleroSdkModule, storageFactory);
        }

        /**
         * Optional: when never called, build supplies a default ServiceComponent; null throws here
         * at once.
         */
        public Builder galleroModule(ServiceComponent module) {
            galleroSdkModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Required: build throws IllegalStateException when this was never called.
         */
        public Builder storageModule(StorageComponent module) {
            storageFactory = Preconditions.checkNotNull(module);
            return this;
        }

        private Builder() {}
    }

    /**
     * Implements GalleroComponent over fields of raw Provider type; every accessor casts what get
     * returns, so wiring the wrong factory into a field shows up as a ClassCastException at that
     * accessor rather than at compile time.
     */
    public static final class GalleroComponentImpl implements GalleroComponent {
        /**
         * Each provider field is assigned once, by initialize or initialize2, and stays null until
         * the constructor reaches that assignment.
         */
        public Provider pdfOcrRendererConfigProvider;
        public Provider composerCacheProvider;
        public Provider pdfOcrRendererProvider;
        public Provider ocrSettingsProvider;
        public Provider ocrComposerProvider;
        public Provider p2ComposerFactoryProvider;
        public Provider documentStorageProvider;
        public Provider pageStorageProvider;
        public Provider documentPageProcessorProvider;
        public Provider documentPageFileStorageProvider;
        public Provider licenseInfoProvider;
        public Provider analyticsTrackerProvider;
        public Provider resultStorageProvider;
        public Provider applicationProvider;
        public Provider sapManagerProvider;
        public Provider fileIOProcessorProvider;
        public Provider documentScannerProvider;
        public Provider pageStorageSettingsProvider;
        public Provider legacyPageStorageProvider;
        public Provider imageFileIOProcessorProvider;
        public Provider pageStorageProcessorProvider;
        public Provider pageFileStorageProvider;
        public Provider draftPageStorageProvider;
        public Provider draftPageStorageProcessorProvider;
        public Provider draftPageFileStorageProvider;
        public Provider contextProvider;
        public Provider sharedPreferencesProvider;
        public Provider documentStoreStrategyProvider;
        public Provider simpleComposerProvider;
        public Provider documentPagesProvider;
        public Provider defaultComposerFactoryProvider;
        public Provider deviceUtilsProvider;
        public Provider blobStoreStrategyProvider;
        public Provider assetManagerProvider;
        public Provider ocrBlobsStorageProvider;
        public Provider blobFileResolverProvider;
        public Provider blobFileManagerProvider;
        public final GalleroComponentImpl galleroComponentImpl = this;
        /**
         * The module every accessor and static provide call goes through; the constructor sets it
         * before initialize runs.
         */
        public final ServiceComponent galleroSdkModule;

        @Override
        public DraftPageFileStorage draftPageFileStorage() {
            // Cached: draftPageFileStorageProvider is wrapped in DoubleCheck, so all calls on one
            // component return the same instance.
            return (DraftPageFileStorage) draftPageFileStorageProvider.get();
        }

        public final PdfOcrRenderer.BitmapBinarizer pdfOcrRendererConfig() {
            // Builds a new DefaultBitmapBinarizer on every call and passes it through the module's
            // providePageStorage with no caching here; pdfOcrRenderer and ocrEngine each call
            // this.
            return PageStorageFactory.providePageStorage(galleroSdkModule, new DefaultBitmapBinarizer());
        }

        /**
         * Assignments run top to bottom because each create call captures providers assigned on
         * earlier lines; moving a line above one it reads would hand a null provider to that
         * factory. For example, sapManagerProvider reads applicationProvider, and
         * pageStorageProcessorProvider reads four providers set just before it.
         */
        public final void initialize(AppContextHolder appContextHolder, ServiceComponent module, StorageComponent storageFactory) {
            // DoubleCheck makes the Application, like every other wrapped value below, computed on
            // first get and then reused for the life of this component.
            applicationProvider = DoubleCheck.provider(ApplicationFactory.create(appContextHolder));
            sapManagerProvider = DoubleCheck.provider(SapManagerFactory.create(module, applicationProvider));
            fileIOProcessorProvider = DoubleCheck.provider(FileIOProcessorFactory.create(storageFactory));
            // Not wrapped in DoubleCheck, so nothing in this class caches the DocumentScanner it
            // yields; the documentScanner accessor bypasses this provider altogether.
            documentScannerProvider = DocumentScannerFactory.create(module, sapManagerProvider);
            pageStorageSettingsProvider = DoubleCheck.provider(PageStorageSettingsFactory.create(storageFactory));
            legacyPageStorageProvider = DoubleCheck.provider(LegacyPageStorageFactory.create(storageFactory, pageStorageSettingsProvider));
            imageFileIOProcessorProvider = DoubleCheck.provider(ImageFileIOProcessorFactory.create(storageFactory, fileIOProcessorProvider));
            // Left unwrapped; it goes to PageFileStorageFactory below as a provider, not as a
            // built object, alongside the legacy storage and file IO providers.
            pageStorageProcessorProvider = PageStorageProcessorFactory.create(module, documentScannerProvider, legacyPageStorageProvider,
                    pageStorageSettingsProvider, imageFileIOProcessorProvider);
            pageFileStorageProvider = DoubleCheck.provider(PageFileStorageFactory.create(storageFactory, pageStorageProcessorProvider,
                    legacyPageStorageProvider, fileIOProcessorProvider));
            // Legacy and draft page storage both read the same cached PageStorageSettings provider
            // assigned above.
            draftPageStorageProvider = DoubleCheck.provider(DraftPageStorageFactory.create(storageFactory, pageStorageSettingsProvider));
            // Like the non-draft processor, unwrapped and handed on as a provider to the cached
            // DraftPageFileStorageFactory.
            draftPageStorageProcessorProvider = DraftPageStorageProcessorFactory.create(module, documentScannerProvider,
                    draftPageStorageProvider, legacyPageStorageProvider, pageStorageSettingsProvider, imageFileIOProcessorProvider);
            draftPageFileStorageProvider = DoubleCheck.provider(DraftPageFileStorageFactory.create(storageFactory,
                    draftPageStorageProcessorProvider, draftPageStorageProvider, fileIOProcessorProvider));
            // Context and SharedPreferences are cached here; documentStoreStrategy,
            // blobStoreStrategy and several other accessors read both on each call.
            contextProvider = DoubleCheck.provider(ContextFactory.create(appContextHolder));
            sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(appContextHolder));
            // Not wrapped in DoubleCheck; the documentStoreStrategy accessor does not read this
            // provider but calls the module itself.
            documentStoreStrategyProvider = DocumentStoreStrategyProvider.create(module, contextProvider, sharedPreferencesProvider);
            simpleComposerProvider = SimpleComposerFactory.create(module, documentStoreStrategyProvider, pageFileStorageProvider,
                    fileIOProcessorProvider);
            // Kept as a typed local so the same factory object goes both to
            // BaseComposerFactoryProvider and into the field.
            JpegComposerProvider documentPagesFactory = JpegComposerProvider.create(module, documentStoreStrategyProvider,
                    pageFileStorageProvider);
            documentPagesProvider = documentPagesFactory;
            // Receives the unwrapped simple composer provider and the JPEG composer factory; it is
            // itself unwrapped and is later used only through DoubleCheck.lazy in composerFactory.
            defaultComposerFactoryProvider = BaseComposerFactoryProvider.create(module, simpleComposerProvider, documentPagesFactory);
            // Read only by p2ComposerFactoryProvider in initialize2.
            deviceUtilsProvider = DeviceUtils_Factory.create(contextProvider);
            // Shared by the blob file resolver and manager below and by pdfOcrRendererProvider in
            // initialize2; nothing here caches it.
            blobStoreStrategyProvider = BlobStoreStrategyFactory.create(module, applicationProvider, sharedPreferencesProvider);
            assetManagerProvider = DoubleCheck.provider(AssetManagerFactory.create(appContextHolder));
            // Same pattern as the JPEG composer: the typed local goes to AssetBlobStoreFactory and
            // is also stored in the raw field.
            PreferencesStorageFactory ocrBlobsStorageFactory = PreferencesStorageFactory.create(module, sharedPreferencesProvider);
            ocrBlobsStorageProvider = ocrBlobsStorageFactory;
            AssetBlobStoreFactory blobFileResolverFactory = AssetBlobStoreFactory.create(module, blobStoreStrategyProvider,
                    ocrBlobsStorageFactory, assetManagerProvider);
            blobFileResolverProvider = blobFileResolverFactory;
            // The blob file manager receives the resolver factory itself, so both work from the
            // same blob store strategy and asset manager providers.
            blobFileManagerProvider = AssetBlobStoreLoaderFactory.create(module, blobStoreStrategyProvider, assetManagerProvider,
                    blobFileResolverFactory);
            // Pairs the module's providePageStorage with BitmapBinarizerFactory's provider; the
            // pdfOcrRendererConfig accessor instead passes a new DefaultBitmapBinarizer directly.
            pdfOcrRendererConfigProvider = PageStorageFactory.create(module, BitmapBinarizerFactory.create());
        }

        public final BlobStoreStrategy blobStoreStrategy() {
            // Calls the module on every call with the cached Application and SharedPreferences;
            // one blobFileManager call reaches it twice, once directly and once through
            // blobFileResolver.
            return BlobStoreStrategyFactory.provideBlobStoreStrategy(galleroSdkModule, (Application) applicationProvider.get(),
                    (SharedPreferences) sharedPreferencesProvider.get());
        }

        /**
         * Must run after initialize: contextProvider, documentStoreStrategyProvider,
         * sapManagerProvider, pageStorageSettingsProvider and most other providers read here are
         * assigned there and would otherwise be passed on as null.
         */
        public final void initialize2(AppContextHolder appContextHolder, ServiceComponent module, StorageComponent storageFactory) {
            ComposerCacheFactory composerCacheFactory = ComposerCacheFactory.create(module, contextProvider);
            composerCacheProvider = composerCacheFactory;
            // Gets the composer cache through the typed local and pdfOcrRendererConfigProvider,
            // which initialize assigns last.
            pdfOcrRendererProvider = PageRepositoryFactory.create(module, documentStoreStrategyProvider, blobStoreStrategyProvider,
                    pageFileStorageProvider, pdfOcrRendererConfigProvider, fileIOProcessorProvider, composerCacheFactory);
            // Cached OcrSettings; pdfGenerator and ocrEngine both read this same instance.
            ocrSettingsProvider = DoubleCheck.provider(DefaultRepositoryFactory.create(module));
            // Depends on blobFileManagerProvider and pdfOcrRendererProvider, so it must follow
            // both.
            ComposeProcessorFactory ocrComposerFactory = ComposeProcessorFactory.create(module, blobFileManagerProvider, pdfOcrRendererProvider,
                    simpleComposerProvider, sapManagerProvider, ocrSettingsProvider);
            ocrComposerProvider = ocrComposerFactory;
            // Takes the typed OCR composer factory plus the device utils, simple composer and JPEG
            // composer providers; composerFactory later wraps this provider in DoubleCheck.lazy.
            p2ComposerFactoryProvider = P2ComposerFactory_Factory.create(deviceUtilsProvider, ocrComposerFactory, simpleComposerProvider,
                    documentPagesProvider);
            // Chain for the non-legacy page storage: document storage feeds page storage, both
            // feed the processor, and all feed the cached page file storage, so these lines keep
            // this order.
            documentStorageProvider = DoubleCheck.provider(DocumentStorageFactory.create(storageFactory));
            pageStorageProvider = DoubleCheck.provider(DocumentPageStorageFactory.create(storageFactory, pageStorageSettingsProvider,
                    documentStorageProvider));
            // Unwrapped processor, handed to the cached file storage below as a provider.
            documentPageProcessorProvider = DocumentPageStorageProcessorProvider.create(module, pageStorageProvider, pageStorageSettingsProvider,
                    fileIOProcessorProvider);
            documentPageFileStorageProvider = DoubleCheck.provider(DocumentPageFileStorageFactory.create(storageFactory,
                    documentPageProcessorProvider, pageStorageProvider, fileIOProcessorProvider));
            // The next three are cached module values, read directly by licenseInfo,
            // analyticsTracker and resultStorages.
            licenseInfoProvider = DoubleCheck.provider(StorageSettingsFactory.create(module));
            analyticsTrackerProvider = DoubleCheck.provider(ProcessingSettingsFactory.create(module));
            resultStorageProvider = DoubleCheck.provider(ResultStorageFactory.create(module));
        }

        public final OcrBlobsStorage ocrBlobsStorage() {
            // Calls the module on every invocation with the cached SharedPreferences;
            // blobFileResolver calls this each time it runs.
            return PreferencesStorageFactory.providePreferencesStorage(galleroSdkModule, (SharedPreferences) sharedPreferencesProvider.get());
        }

        public final CombinedDocumentDraftExtractor combinedDocumentDraftExtractor() {
            // Gets its DocumentStoreStrategy through documentStoreStrategy(), which calls the
            // module again rather than reading documentStoreStrategyProvider.
            return CombinedDocumentDraftExtractorFactory.provideCombinedDocumentDraftExtractor(galleroSdkModule, documentStoreStrategy(),
                    (SharedPreferences) sharedPreferencesProvider.get());
        }

        public final ComposerCache composerCache() {
            // Not cached here: each call passes the cached Context to the module again.
            return ComposerCacheFactory.provideComposerCache(galleroSdkModule, (Context) contextProvider.get());
        }

        // Both composer factories are handed over lazily.
        public final ComposerFactory composerFactory() {
            // The SapManager is resolved at once, but each call creates two new Lazy wrappers, so
            // each composer factory is built only when its Lazy's get is first called and at most
            // once per Lazy.
            return ComposerFactoryProvider.provideComposerFactory(galleroSdkModule, (SapManager) sapManagerProvider.get(),
                    DoubleCheck.lazy(defaultComposerFactoryProvider), DoubleCheck.lazy(p2ComposerFactoryProvider));
        }

        public final DocumentDraftExtractor documentDraftExtractor() {
            // Builds both extractors fresh on each call, combined first and then multiple,
            // following Java's left-to-right argument order.
            return DocumentDraftExtractorFactory.provideDocumentDraftExtractor(galleroSdkModule, combinedDocumentDraftExtractor(),
                    multipleDocumentsDraftExtractor());
        }

        public final DocumentStoreStrategy documentStoreStrategy() {
            return DocumentStoreStrategyProvider.provideDocumentStoreStrategy(galleroSdkModule, (Context) contextProvider.get(),
                    (SharedPreferences) sharedPreferencesProvider.get());
        }

        public final DraftDocumentProcessor draftDocumentProcessor() {
            // Arguments are built left to right; processorMonitor calls documentStoreStrategy too,
            // so one invocation makes two module calls for a DocumentStoreStrategy.
            return DraftDocumentProcessorFactory.provideDraftDocumentProcessor(galleroSdkModule, (SapManager) sapManagerProvider.get(),
                    documentStoreStrategy(), composerFactory(), processorMonitor());
        }

        public final MultipleDocumentsDraftExtractor multipleDocumentsDraftExtractor() {
            return MultipleDocumentsDraftExtractorProvider.provideMultipleDocumentsDraftExtractor(galleroSdkModule,
                    (SharedPreferences) sharedPreferencesProvider.get());
        }

        public final PdfOcrRenderer pdfOcrRenderer() {
            // Combines a fresh document and blob store strategy, binarizer config and composer
            // cache with the cached page file storage and file IO processor.
            return PageRepositoryFactory.providePageRepository(galleroSdkModule, documentStoreStrategy(), blobStoreStrategy(),
                    (PageFileStorage) pageFileStorageProvider.get(), pdfOcrRendererConfig(),
                    (FileIOProcessor) fileIOProcessorProvider.get(), composerCache());
        }

        public final ProcessorMonitor processorMonitor() {
            return ProcessorMonitorFactory.provideProcessorMonitor(galleroSdkModule, documentStoreStrategy());
        }

        public final ResultRepository resultRepository() {
            return ResultRepositoryFactory.provideResultRepository(galleroSdkModule, resultStorages());
        }

        public final Set resultStorages() {
            // Returns an immutable one-element set holding the cached ResultStorage;
            // resultRepository passes it to the module.
            return Collections.singleton((ResultStorage) resultStorageProvider.get());
        }

        public final SimpleComposer simpleComposer() {
            // Unlike simpleComposerProvider, this skips the provider graph and calls the module
            // with a fresh DocumentStoreStrategy each time.
            return SimpleComposerFactory.provideSimpleComposer(galleroSdkModule, documentStoreStrategy(),
                    (PageFileStorage) pageFileStorageProvider.get(), (FileIOProcessor) fileIOProcessorProvider.get());
        }

        @Override
        public DocumentQualityAnalyzer documentQualityAnalyzer() {
            // Like the other scanner accessors below, this calls the module on every request with
            // the one cached SapManager: the SapManager is shared, the scanners are not cached
            // here.
            return DocumentQualityAnalyzerFactory.provideDocumentQualityAnalyzer(galleroSdkModule, (SapManager) sapManagerProvider.get());
        }

        @Override
        public CreditCardScanner creditCardScanner() {
            return CreditCardScannerFactory.provideCreditCardScanner(galleroSdkModule, (SapManager) sapManagerProvider.get());
        }

        @Override
        public BarcodeScanner barcodeScanner() {
            return BarcodeScannerFactory.provideBarcodeScanner(galleroSdkModule, (SapManager) sapManagerProvider.get());
        }

        @Override
        public PageStorageSettings pageStorageSettings() {
            // Returns the cached settings that the legacy, draft and document page storages were
            // built with.
            return (PageStorageSettings) pageStorageSettingsProvider.get();
        }

        @Override
        public FennoNex fennoNex() {
            return FennoNexFactory.provideFennoNex(galleroSdkModule, (SapManager) sapManagerProvider.get());
        }

        @Override
        public AnalyticsTracker analyticsTracker() {
            return (AnalyticsTracker) analyticsTrackerProvider.get();
        }

        @Override
        public DocumentDataExtractor documentDataExtractor() {
            return DocumentDataExtractorProvider.provideDocumentDataExtractor(galleroSdkModule, (SapManager) sapManagerProvider.get());
        }

        @Override
        public DocumentScanner documentScanner() {
            return DocumentScannerFactory.provideDocumentScanner(galleroSdkModule, (SapManager) sapManagerProvider.get());
        }

        @Override
        public DraftPageProcessor draftPageProcessor() {
            // Uses documentScanner(), a direct module call, instead of documentScannerProvider,
            // together with the cached draft page file storage.
            return DraftPageProcessorFactory.provideDraftPageProcessor(galleroSdkModule, (FileIOProcessor) fileIOProcessorProvider.get(),
                    (DraftPageFileStorage) draftPageFileStorageProvider.get(), documentScanner());
        }

        @Override
        public BlobFileManager blobFileManager() {
            return AssetBlobStoreLoaderFactory.provideAssetBlobStoreLoader(galleroSdkModule, blobStoreStrategy(),
                    (AssetManager) assetManagerProvider.get(), blobFileResolver());
        }

        @Override
        public PdfGenerator pdfGenerator() {
            // Arguments evaluate left to right, and several build their own DocumentStoreStrategy:
            // documentDraftExtractor, draftDocumentProcessor twice via processorMonitor, the
            // direct argument, simpleComposer, cleaner and pdfOcrRenderer give seven module calls
            // for one PdfGenerator, each possibly a different object unless the module returns a
            // shared one. blobStoreStrategy runs three times, via pdfOcrRenderer and twice via
            // blobFileManager.
            return PdfGeneratorFactory.providePdfGenerator(galleroSdkModule, (Context) contextProvider.get(),
                    (FileIOProcessor) fileIOProcessorProvider.get(), documentDraftExtractor(), draftDocumentProcessor(),
                    documentStoreStrategy(), simpleComposer(), cleaner(), (SapManager) sapManagerProvider.get(),
                    pdfOcrRenderer(), blobFileManager(), (OcrSettings) ocrSettingsProvider.get());
        }

        @Override
        public BarcodeFileStorage barcodeFileStorage() {
            return BarcodeFileStorageFactory.provideBarcodeFileStorage(galleroSdkModule, (Application) applicationProvider.get());
        }

        @Override
        public PageStorageProcessor pageStorageProcessor() {
            // Calls documentScanner() on each invocation, while the storage, settings and image IO
            // come from cached providers.
            return PageStorageProcessorFactory.providePageStorageProcessor(galleroSdkModule, documentScanner(),
                    (LegacyPageStorage) legacyPageStorageProvider.get(), (PageStorageSettings) pageStorageSettingsProvider.get(),
                    (ImageFileIOProcessor) imageFileIOProcessorProvider.get());
        }

        @Override
        public FileIOProcessor fileIOProcessor() {
            return (FileIOProcessor) fileIOProcessorProvider.get();
        }

        @Override
        public PdfPagesExtractor pdfPagesExtractor() {
            return PdfPagesExtractorFactory.providePdfPagesExtractor(galleroSdkModule, (PageFileStorage) pageFileStorageProvider.get(),
                    (FileIOProcessor) fileIOProcessorProvider.get(), (Application) applicationProvider.get());
        }

        @Override
        public DocumentStorage documentStorage() {
            // Cached DocumentStorage, the same instance documentApi and the document page storage
            // chain receive.
            return (DocumentStorage) documentStorageProvider.get();
        }

        @Override
        public DraftPageStorageProcessor draftPageStorageProcessor() {
            return DraftPageStorageProcessorFactory.provideDraftPageStorageProcessor(galleroSdkModule, documentScanner(),
                    (DraftPageStorage) draftPageStorageProvider.get(), (LegacyPageStorage) legacyPageStorageProvider.get(),
                    (PageStorageSettings) pageStorageSettingsProvider.get(), (ImageFileIOProcessor) imageFileIOProcessorProvider.get());
        }

        @Override
        public Cleaner cleaner() {
            // pageStorageProcessor and draftPageStorageProcessor each make their own
            // documentScanner() call, so one cleaner costs two DocumentScanner module calls plus
            // one DocumentStoreStrategy call.
            return CleanerFactory.provideCleaner(galleroSdkModule, documentStoreStrategy(), pageStorageProcessor(),
                    draftPageStorageProcessor());
        }

        @Override
        public MedicalCertificateScanner mcScanner() {
            return MedicalCertificateScannerFactory.provideMedicalCertificateScanner(galleroSdkModule,
                    (SapManager) sapManagerProvider.get());
        }

        @Override
        public MrzScanner mrzScanner() {
            return MrzScannerFactory.provideMrzScanner(galleroSdkModule, (SapManager) sapManagerProvider.get());
        }

        @Override
        public BarcodeDocumentParser barcodeDocumentParser() {
            return BarcodeDocumentParserFactory.provideBarcodeDocumentParser(galleroSdkModule, (SapManager) sapManagerProvider.get());
        }

        @Override
        public LegacyPageStorage legacyPageStorage() {
            return (LegacyPageStorage) legacyPageStorageProvider.get();
        }

        @Override
        public PageFileStorage pageFileStorage() {
            return (PageFileStorage) pageFileStorageProvider.get();
        }

        @Override
        public PageProcessor pageProcessor() {
            return PageProcessorFactory.providePageProcessor(galleroSdkModule, (FileIOProcessor) fileIOProcessorProvider.get(),
                    (PageFileStorage) pageFileStorageProvider.get(), documentScanner());
        }

        @Override
        public Application provideApplication() {
            // The cached Application, the same instance the SapManager was created with.
            return (Application) applicationProvider.get();
        }

        @Override
        public Context provideContext() {
            return (Context) contextProvider.get();
        }

        @Override
        public DocumentApi documentApi() {
            // The page file storage here is the non-legacy io.gallero.sdk.persistence.page type,
            // the cached instance documentPageFileStorage returns, distinct from the legacy
            // PageFileStorage imported above.
            return DocumentApiProvider.provideDocumentApi(galleroSdkModule, (DocumentStorage) documentStorageProvider.get(),
                    (io.gallero.sdk.persistence.page.PageFileStorage) documentPageFileStorageProvider.get(),
                    (FileIOProcessor) fileIOProcessorProvider.get());
        }

        @Override
        public ImageFileIOProcessor imageFileIOProcessor() {
            return (ImageFileIOProcessor) imageFileIOProcessorProvider.get();
        }

        @Override
        public io.gallero.sdk.persistence.page.PageFileStorage documentPageFileStorage() {
            return (io.gallero.sdk.persistence.page.PageFileStorage) documentPageFileStorageProvider.get();
        }

        @Override
        public SapManager sapManager() {
            // The one cached SapManager that all scanner accessors pass to the module.
            return (SapManager) sapManagerProvider.get();
        }

        @Override
        public BlobFileResolver blobFileResolver() {
            // Calls blobStoreStrategy and ocrBlobsStorage afresh and pairs them with the cached
            // AssetManager.
            return AssetBlobStoreFactory.provideAssetBlobStore(galleroSdkModule, blobStoreStrategy(), ocrBlobsStorage(),
                    (AssetManager) assetManagerProvider.get());
        }

        @Override
        public TextPatternScanner textPatternScanner() {
            return TextPatternScannerFactory.provideTextPatternScanner(galleroSdkModule, (SapManager) sapManagerProvider.get());
        }

        @Override
        public Set<ResultRepository<?>> resultRepositories() {
            // A one-element immutable set holding a ResultRepository built anew on each call.
            return Collections.singleton(resultRepository());
        }

        @Override
        public EngineConfig ocrEngine() {
            // Shares the cached OcrSettings and SapManager with pdfGenerator but builds its own
            // binarizer config and blob file manager; blobFileManager adds two more
            // blobStoreStrategy calls, three in all.
            return CoreEngineFactory.provideCoreEngine(galleroSdkModule, (Context) contextProvider.get(),
                    (SapManager) sapManagerProvider.get(), blobStoreStrategy(), (PageFileStorage) pageFileStorageProvider.get(),
                    (FileIOProcessor) fileIOProcessorProvider.get(), (OcrSettings) ocrSettingsProvider.get(),
                    pdfOcrRendererConfig(), blobFileManager());
        }

        @Override
        public TorlaRix torlaRix() {
            return TorlaRixFactory.provideTorlaRix(galleroSdkModule, (SapManager) sapManagerProvider.get());
        }

        @Override
        public PdfImagesExtractor pdfImagesExtractor() {
            return PdfImagesExtractorFactory.providePdfImagesExtractor(galleroSdkModule, (FileIOProcessor) fileIOProcessorProvider.get(),
                    (Application) applicationProvider.get());
        }

        @Override
        public HealthInsuranceCardScanner healthInsuranceCardScanner() {
            return HealthInsuranceCardScannerFactory.provideHealthInsuranceCardScanner(galleroSdkModule,
                    (SapManager) sapManagerProvider.get());
        }

        @Override
        public TiffWriter tiffWriter() {
            return TiffWriterFactory.provideTiffWriter(galleroSdkModule, (Context) contextProvider.get(),
                    (FileIOProcessor) fileIOProcessorProvider.get());
        }

        @Override
        public LicenseInfo licenseInfo() {
            return (LicenseInfo) licenseInfoProvider.get();
        }

        /**
         * The field is set first, then initialize, then initialize2. The accessors read
         * galleroSdkModule, and initialize2 reads providers that initialize assigns.
         */
        private GalleroComponentImpl(AppContextHolder appContextHolder, ServiceComponent module, StorageComponent storageFactory) {
            galleroSdkModule = module;
            initialize(appContextHolder, module, storageFactory);
            initialize2(appContextHolder, module, storageFactory);
        }
    }
}
