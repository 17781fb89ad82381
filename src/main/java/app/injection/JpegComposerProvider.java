/*
 * Supplies a JpegComposer through Dagger by combining a document store strategy with the page file
 * storage from the legacy package. The factory holds two providers and resolves both on each
 * get(). It passes them to the static provideJpegComposer, which calls the component and throws if
 * it gets null.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;

public final class JpegComposerProvider implements Factory {
    public final ServiceComponent module;
    /**
     * Read first in get(); its value is cast to DocumentStoreStrategy.
     */
    public final Provider documentStoreStrategyProvider;
    /**
     * This must yield the legacy PageFileStorage, not
     * io.gallero.sdk.persistence.page.PageFileStorage, or the cast in get() fails.
     */
    public final Provider pageFileStorageProvider;

    public JpegComposerProvider(ServiceComponent serviceComponent, Provider implDocumentStoreStrategyProvider, Provider implPageFileStorageProvider) {
        this.module = serviceComponent;
        this.documentStoreStrategyProvider = implDocumentStoreStrategyProvider;
        this.pageFileStorageProvider = implPageFileStorageProvider;
    }

    public static JpegComposerProvider create(ServiceComponent serviceComponent, Provider implDocumentStoreStrategyProvider, Provider implPageFileStorageProvider) {
        return new JpegComposerProvider(serviceComponent, implDocumentStoreStrategyProvider, implPageFileStorageProvider);
    }

    /**
     * The PageFileStorage parameter here is the legacy type imported above, which is a different
     * type from the one DocumentApiProvider takes.
     */
    public static JpegComposer provideJpegComposer(ServiceComponent serviceComponent, DocumentStoreStrategy documentStoreStrategy, PageFileStorage pageFileStorage) {
        return (JpegComposer) Preconditions.checkNotNullFromProvides(serviceComponent.createJpegComposer(documentStoreStrategy, pageFileStorage));
    }
    @Override
    public JpegComposer get() {
        return provideJpegComposer(this.module, (DocumentStoreStrategy) this.documentStoreStrategyProvider.get(), (PageFileStorage) this.pageFileStorageProvider.get());
    }
}
