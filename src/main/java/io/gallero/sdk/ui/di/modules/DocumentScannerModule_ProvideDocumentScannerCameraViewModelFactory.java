/*
 * Builds the document scanner camera ViewModel for the component. Six providers are stored with a
 * DocumentScannerModule: the scanner, the save, filter, remove and finalize use cases, and the
 * dispatchers. get() resolves them in that order and hands the values to the static
 * provideDocumentScannerCameraViewModel. That method calls the module and rejects a null result,
 * so it can also be used directly with values already at hand.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase;

public final class DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory implements Factory {
    /**
     * The module performs the construction and makes a new ViewModel on every call; this factory
     * adds no caching.
     */
    private final DocumentScannerModule module;
    /**
     * The Provider fields are raw, so their types are fixed only by the casts in get().
     */
    private final Provider scannerProvider;
    private final Provider saveTakenPictureUseCaseProvider;
    private final Provider filterDraftDocumentPageUseCaseProvider;
    private final Provider removeDraftPageUseCaseProvider;
    private final Provider finalizePagesUseCaseProvider;
    private final Provider dispatchersProvider;

    /**
     * Stores the arguments without calling any provider, so dependencies are created only when
     * get() runs. create() passes its arguments in this same order.
     */
    public DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory(DocumentScannerModule module, Provider scannerProvider, Provider saveTakenPictureUseCaseProvider, Provider filterDraftDocumentPageUseCaseProvider, Provider removeDraftPageUseCaseProvider, Provider finalizePagesUseCaseProvider, Provider dispatchersProvider) {
        this.module = module;
        this.scannerProvider = scannerProvider;
        this.saveTakenPictureUseCaseProvider = saveTakenPictureUseCaseProvider;
        this.filterDraftDocumentPageUseCaseProvider = filterDraftDocumentPageUseCaseProvider;
        this.removeDraftPageUseCaseProvider = removeDraftPageUseCaseProvider;
        this.finalizePagesUseCaseProvider = finalizePagesUseCaseProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    @Override
    public ViewModel get() {
        // Each value is cast from Object, and a provider yielding a different type throws
        // ClassCastException, so the module is never called. Arguments are evaluated left to
        // right, so a provider that throws stops the later ones from being resolved.
        return provideDocumentScannerCameraViewModel(module, (DocumentScanner) scannerProvider.get(), (SaveTakenPictureUseCase) saveTakenPictureUseCaseProvider.get(), (FilterDraftDocumentPageUseCase) filterDraftDocumentPageUseCaseProvider.get(), (RemoveDraftPageUseCase) removeDraftPageUseCaseProvider.get(), (FinalizePagesUseCase) finalizePagesUseCaseProvider.get(), (IDispatchersProvider) dispatchersProvider.get());
    }

    public static DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory create(DocumentScannerModule module, Provider scannerProvider, Provider saveTakenPictureUseCaseProvider, Provider filterDraftDocumentPageUseCaseProvider, Provider removeDraftPageUseCaseProvider, Provider finalizePagesUseCaseProvider, Provider dispatchersProvider) {
        return new DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory(module, scannerProvider, saveTakenPictureUseCaseProvider, filterDraftDocumentPageUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, dispatchersProvider);
    }

    public static ViewModel provideDocumentScannerCameraViewModel(DocumentScannerModule instance, DocumentScanner scanner, SaveTakenPictureUseCase saveTakenPictureUseCase, FilterDraftDocumentPageUseCase filterDraftDocumentPageUseCase, RemoveDraftPageUseCase removeDraftPageUseCase, FinalizePagesUseCase finalizePagesUseCase, IDispatchersProvider dispatchersProvider) {
        // Dagger's Preconditions.checkNotNull throws NullPointerException if the module returns
        // null.
        return (ViewModel) Preconditions.checkNotNull(instance.provideDocumentScannerCameraViewModel(scanner, saveTakenPictureUseCase, filterDraftDocumentPageUseCase, removeDraftPageUseCase, finalizePagesUseCase, dispatchersProvider));
    }
}
