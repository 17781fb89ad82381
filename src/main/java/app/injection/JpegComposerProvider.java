package app.injection;

import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;

/**
 * Builds a JpegComposer from a document store strategy and page file storage providers. Every
 * get() creates a new composer.
 */
public final class JpegComposerProvider implements Nc.g_2 {
    public final ServiceComponent module;
    public final Qf.a_2 documentStoreStrategyProvider;
    /**
     * This must yield the legacy PageFileStorage, not
     * io.gallero.sdk.persistence.page.PageFileStorage, or the cast in get() fails.
     */
    public final Qf.a_2 pageFileStorageProvider;

    public JpegComposerProvider(ServiceComponent serviceComponent, Qf.a_2 implDocumentStoreStrategyProvider, Qf.a_2 implPageFileStorageProvider) {
        this.module = serviceComponent;
        this.documentStoreStrategyProvider = implDocumentStoreStrategyProvider;
        this.pageFileStorageProvider = implPageFileStorageProvider;
    }

    /**
     * Equivalent to calling the constructor directly.
     */
    public static JpegComposerProvider create(ServiceComponent serviceComponent, Qf.a_2 implDocumentStoreStrategyProvider, Qf.a_2 implPageFileStorageProvider) {
        return new JpegComposerProvider(serviceComponent, implDocumentStoreStrategyProvider, implPageFileStorageProvider);
    }

    /**
     * Static so already-resolved dependencies can be passed without a provider instance.
     */
    public static JpegComposer provideJpegComposer(ServiceComponent serviceComponent, DocumentStoreStrategy documentStoreStrategy, PageFileStorage pageFileStorage) {
        return (JpegComposer) Nc.f_2.e(serviceComponent.createJpegComposer(documentStoreStrategy, pageFileStorage));
    }
    @Override
    public JpegComposer get() {
        return provideJpegComposer(this.module, (DocumentStoreStrategy) this.documentStoreStrategyProvider.get(), (PageFileStorage) this.pageFileStorageProvider.get());
    }
}
