/*
 * Produces a PdfOcrRenderer from six inputs, namely document and blob store strategies, page file
 * storage, a bitmap binarizer, a FileIOProcessor and a ComposerCache, through
 * ServiceComponent.createDocumentRenderer. The binarizer input is the
 * PdfOcrRenderer.BitmapBinarizer type that PageStorageFactory yields, and the renderer built here
 * is the type ComposeProcessorFactory consumes, so when wired together this factory sits between
 * those two.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.docprocessing.compose.ComposerCache;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import ocr2.PdfOcrRenderer;

public final class PageRepositoryFactory implements Factory {
    public final Provider blobStoreStrategyProvider;
    public final Provider composerCacheProvider;
    public final Provider documentStoreStrategyProvider;
    public final ServiceComponent module;
    public final Provider pageFileStorageProvider;
    /**
     * Despite its name, this provider supplies the PdfOcrRenderer.BitmapBinarizer argument; get()
     * casts its value to that nested type.
     */
    public final Provider pageStorageSettingsProvider;
    public final Provider fileIOProcessorProvider;

    /**
     * Constructor order, mirrored by create, is document strategy, blob strategy, page file
     * storage, binarizer, file IO, composer cache; it matches providePageRepository but not the
     * field declaration order.
     */
    public PageRepositoryFactory(ServiceComponent serviceComponent, Provider documentStoreStrategyProvider, Provider blobStoreStrategyProvider, Provider pageFileStorageProvider, Provider pageStorageSettingsProvider, Provider fileIOProcessorProvider, Provider composerCacheProvider) {
        this.module = serviceComponent;
        this.documentStoreStrategyProvider = documentStoreStrategyProvider;
        this.blobStoreStrategyProvider = blobStoreStrategyProvider;
        this.pageFileStorageProvider = pageFileStorageProvider;
        this.pageStorageSettingsProvider = pageStorageSettingsProvider;
        this.fileIOProcessorProvider = fileIOProcessorProvider;
        this.composerCacheProvider = composerCacheProvider;
    }

    public static PageRepositoryFactory create(ServiceComponent serviceComponent, Provider documentStoreStrategyProvider, Provider blobStoreStrategyProvider, Provider pageFileStorageProvider, Provider pageStorageSettingsProvider, Provider fileIOProcessorProvider, Provider composerCacheProvider) {
        return new PageRepositoryFactory(serviceComponent, documentStoreStrategyProvider, blobStoreStrategyProvider, pageFileStorageProvider, pageStorageSettingsProvider, fileIOProcessorProvider, composerCacheProvider);
    }

    public static PdfOcrRenderer providePageRepository(ServiceComponent serviceComponent, DocumentStoreStrategy documentStoreStrategy, BlobStoreStrategy blobStoreStrategy, PageFileStorage pageFileStorage, PdfOcrRenderer.BitmapBinarizer bitmapBinarizer, FileIOProcessor fileIOProcessor, ComposerCache composerCache) {
        return (PdfOcrRenderer) Preconditions.checkNotNullFromProvides(serviceComponent.createDocumentRenderer(documentStoreStrategy, blobStoreStrategy, pageFileStorage, bitmapBinarizer, fileIOProcessor, composerCache));
    }

    @Override
    public PdfOcrRenderer get() {
        // Six raw provider reads run left to right before createDocumentRenderer, and this factory
        // keeps none of the values after the call returns.
        return providePageRepository(this.module, (DocumentStoreStrategy) this.documentStoreStrategyProvider.get(), (BlobStoreStrategy) this.blobStoreStrategyProvider.get(), (PageFileStorage) this.pageFileStorageProvider.get(), (PdfOcrRenderer.BitmapBinarizer) this.pageStorageSettingsProvider.get(), (FileIOProcessor) this.fileIOProcessorProvider.get(), (ComposerCache) this.composerCacheProvider.get());
    }
}
