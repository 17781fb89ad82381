/*
 * Produces the polygon detection use case. get() resolves a DocumentScanner and a PageFileStorage,
 * then the static method asks the EditPolygonModule to combine them and rejects a null result. The
 * module and the providers are set once and reused by every get().
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase;

/**
 * Supplies the cropping screen's polygon detection use case from the module, a DocumentScanner and a PageFileStorage provider.
 */
public final class EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory implements Factory {
    private final EditPolygonModule module;
    private final Provider documentScannerProvider;
    /**
     * Read only inside get(), so storage is resolved each time a use case is requested.
     */
    private final Provider pageFileStorageProvider;

    public EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory(EditPolygonModule module, Provider documentScannerProvider, Provider pageFileStorageProvider) {
        this.module = module;
        this.documentScannerProvider = documentScannerProvider;
        this.pageFileStorageProvider = pageFileStorageProvider;
    }

    @Override
    public DetectPolygonOnPageUseCase get() {
        // The scanner provider is called before the storage provider. Each result is cast, and a
        // wrong type throws ClassCastException.
        return provideDetectPolygonOnPageUseCase(module, (DocumentScanner) documentScannerProvider.get(), (PageFileStorage) pageFileStorageProvider.get());
    }

    public static EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory create(EditPolygonModule module, Provider documentScannerProvider, Provider pageFileStorageProvider) {
        return new EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory(module, documentScannerProvider, pageFileStorageProvider);
    }

    public static DetectPolygonOnPageUseCase provideDetectPolygonOnPageUseCase(EditPolygonModule instance, DocumentScanner documentScanner, PageFileStorage pageFileStorage) {
        // The module builds a new DetectPolygonOnPageUseCase per call, and
        // Preconditions.checkNotNull throws NullPointerException on null.
        return (DetectPolygonOnPageUseCase) Preconditions.checkNotNull(instance.provideDetectPolygonOnPageUseCase(documentScanner, pageFileStorage));
    }
}
