package app.injection;

import io.gallero.sdk.docprocessing.compose.ComposerCache;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import ocr2.PdfOcrRenderer;

/**
 * This factory yields a PdfOcrRenderer, built by createDocumentRenderer from six dependencies plus
 * the module.
 */
public final class PageRepositoryFactory implements Nc.g_2 {
    public final Qf.a_2 blobStoreStrategyProvider;
    public final Qf.a_2 composerCacheProvider;
    public final Qf.a_2 documentStoreStrategyProvider;
    public final ServiceComponent module;
    public final Qf.a_2 pageFileStorageProvider;
    public final Qf.a_2 pageStorageSettingsProvider;
    public final Qf.a_2 fileIOProcessorProvider;

    /**
     * The constructor, create() and get() must keep this order: document store, blob store, page
     * file storage, pageStorageSettings, file I/O, composer cache. Every provider field shares one
     * declared type, so the compiler cannot catch a swap.
     */
    public PageRepositoryFactory(ServiceComponent serviceComponent, Qf.a_2 documentStoreStrategyProvider, Qf.a_2 blobStoreStrategyProvider, Qf.a_2 pageFileStorageProvider, Qf.a_2 pageStorageSettingsProvider, Qf.a_2 fileIOProcessorProvider, Qf.a_2 composerCacheProvider) {
        this.module = serviceComponent;
        this.documentStoreStrategyProvider = documentStoreStrategyProvider;
        this.blobStoreStrategyProvider = blobStoreStrategyProvider;
        this.pageFileStorageProvider = pageFileStorageProvider;
        this.pageStorageSettingsProvider = pageStorageSettingsProvider;
        this.fileIOProcessorProvider = fileIOProcessorProvider;
        this.composerCacheProvider = composerCacheProvider;
    }

    public static PageRepositoryFactory create(ServiceComponent serviceComponent, Qf.a_2 documentStoreStrategyProvider, Qf.a_2 blobStoreStrategyProvider, Qf.a_2 pageFileStorageProvider, Qf.a_2 pageStorageSettingsProvider, Qf.a_2 fileIOProcessorProvider, Qf.a_2 composerCacheProvider) {
        return new PageRepositoryFactory(serviceComponent, documentStoreStrategyProvider, blobStoreStrategyProvider, pageFileStorageProvider, pageStorageSettingsProvider, fileIOProcessorProvider, composerCacheProvider);
    }

    /**
     * In get(), the bitmapBinarizer argument is the value read from pageStorageSettingsProvider.
     */
    public static PdfOcrRenderer providePageRepository(ServiceComponent serviceComponent, DocumentStoreStrategy documentStoreStrategy, BlobStoreStrategy blobStoreStrategy, PageFileStorage pageFileStorage, PdfOcrRenderer.BitmapBinarizer bitmapBinarizer, FileIOProcessor fileIOProcessor, ComposerCache composerCache) {
        return (PdfOcrRenderer) Nc.f_2.e(serviceComponent.createDocumentRenderer(documentStoreStrategy, blobStoreStrategy, pageFileStorage, bitmapBinarizer, fileIOProcessor, composerCache));
    }

    @Override
    public PdfOcrRenderer get() {
        // Arguments are evaluated left to right, so the fields are read in parameter order. A
        // field yielding the wrong type fails at its cast.
        return providePageRepository(this.module, (DocumentStoreStrategy) this.documentStoreStrategyProvider.get(), (BlobStoreStrategy) this.blobStoreStrategyProvider.get(), (PageFileStorage) this.pageFileStorageProvider.get(), (PdfOcrRenderer.BitmapBinarizer) this.pageStorageSettingsProvider.get(), (FileIOProcessor) this.fileIOProcessorProvider.get(), (ComposerCache) this.composerCacheProvider.get());
    }
}
