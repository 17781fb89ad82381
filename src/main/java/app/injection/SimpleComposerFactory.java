/*
 * Produces a SimpleComposer from a DocumentStoreStrategy, PageFileStorage and a FileIOProcessor
 * through ServiceComponent.createSimpleComposer. SimpleComposer is the third input of
 * ComposeProcessorFactory, and its three input types also appear among the inputs of
 * PageRepositoryFactory.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;

public final class SimpleComposerFactory implements Factory {
    public final Provider documentStoreStrategyProvider;
    public final Provider fileIOProcessorProvider;
    public final ServiceComponent module;
    public final Provider pageFileStorageProvider;

    /**
     * Parameter order is document strategy, page file storage, file IO; create and
     * provideSimpleComposer use the same order.
     */
    public SimpleComposerFactory(ServiceComponent serviceComponent, Provider documentStoreStrategyProvider, Provider pageFileStorageProvider, Provider fileIOProcessorProvider) {
        this.module = serviceComponent;
        this.documentStoreStrategyProvider = documentStoreStrategyProvider;
        this.pageFileStorageProvider = pageFileStorageProvider;
        this.fileIOProcessorProvider = fileIOProcessorProvider;
    }

    public static SimpleComposerFactory create(ServiceComponent serviceComponent, Provider documentStoreStrategyProvider, Provider pageFileStorageProvider, Provider fileIOProcessorProvider) {
        return new SimpleComposerFactory(serviceComponent, documentStoreStrategyProvider, pageFileStorageProvider, fileIOProcessorProvider);
    }

    /**
     * A null composer from the component raises NullPointerException through
     * checkNotNullFromProvides.
     */
    public static SimpleComposer provideSimpleComposer(ServiceComponent serviceComponent, DocumentStoreStrategy documentStoreStrategy, PageFileStorage pageFileStorage, FileIOProcessor fileIOProcessor) {
        return (SimpleComposer) Preconditions.checkNotNullFromProvides(serviceComponent.createSimpleComposer(documentStoreStrategy, pageFileStorage, fileIOProcessor));
    }

    @Override
    public SimpleComposer get() {
        // All three providers are read on every call, in parameter order, and the factory holds no
        // result between calls.
        return provideSimpleComposer(this.module, (DocumentStoreStrategy) this.documentStoreStrategyProvider.get(), (PageFileStorage) this.pageFileStorageProvider.get(), (FileIOProcessor) this.fileIOProcessorProvider.get());
    }
}
