/*
 * Creates DocumentScannerCameraViewModel instances for Dagger. It holds six providers, one per
 * constructor argument: the document scanner, the use cases that save a taken picture, filter a
 * draft page, remove a draft page and finalize pages, and the dispatchers provider. get resolves
 * all six, casts each one, and hands them to newInstance, which calls the constructor in the same
 * order. create and the constructor only store providers, and nothing is resolved until get runs.
 */
package io.gallero.sdk.ui.view.camera;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase;

public final class DocumentScannerCameraViewModel_Factory implements Factory {
    private final Provider scannerProvider;
    private final Provider saveTakenPictureUseCaseProvider;
    private final Provider filterDraftDocumentPageUseCaseProvider;
    private final Provider removeDraftPageUseCaseProvider;
    private final Provider finalizePagesUseCaseProvider;
    private final Provider dispatchersProvider;

    /**
     * Argument order here must match create and the field assignments. Swapping two Provider
     * parameters would still compile because they are untyped, but the casts in get would then
     * throw ClassCastException.
     */
    public DocumentScannerCameraViewModel_Factory(Provider scannerProvider, Provider saveTakenPictureUseCaseProvider, Provider filterDraftDocumentPageUseCaseProvider, Provider removeDraftPageUseCaseProvider, Provider finalizePagesUseCaseProvider, Provider dispatchersProvider) {
        this.scannerProvider = scannerProvider;
        this.saveTakenPictureUseCaseProvider = saveTakenPictureUseCaseProvider;
        this.filterDraftDocumentPageUseCaseProvider = filterDraftDocumentPageUseCaseProvider;
        this.removeDraftPageUseCaseProvider = removeDraftPageUseCaseProvider;
        this.finalizePagesUseCaseProvider = finalizePagesUseCaseProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    public static DocumentScannerCameraViewModel_Factory create(Provider scannerProvider, Provider saveTakenPictureUseCaseProvider, Provider filterDraftDocumentPageUseCaseProvider, Provider removeDraftPageUseCaseProvider, Provider finalizePagesUseCaseProvider, Provider dispatchersProvider) {
        return new DocumentScannerCameraViewModel_Factory(scannerProvider, saveTakenPictureUseCaseProvider, filterDraftDocumentPageUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, dispatchersProvider);
    }

    /**
     * Takes dependencies that are already resolved, so callers outside Dagger can build the view
     * model with their own instances.
     */
    public static DocumentScannerCameraViewModel newInstance(DocumentScanner scanner, SaveTakenPictureUseCase saveTakenPictureUseCase, FilterDraftDocumentPageUseCase filterDraftDocumentPageUseCase, RemoveDraftPageUseCase removeDraftPageUseCase, FinalizePagesUseCase finalizePagesUseCase, IDispatchersProvider dispatchersProvider) {
        return new DocumentScannerCameraViewModel(scanner, saveTakenPictureUseCase, filterDraftDocumentPageUseCase, removeDraftPageUseCase, finalizePagesUseCase, dispatchersProvider);
    }

    @Override
    public DocumentScannerCameraViewModel get() {
        // The providers are called left to right, scanner first and dispatchers last. Each get
        // call builds a new view model from dependencies requested anew from every provider.
        return newInstance((DocumentScanner) this.scannerProvider.get(), (SaveTakenPictureUseCase) this.saveTakenPictureUseCaseProvider.get(), (FilterDraftDocumentPageUseCase) this.filterDraftDocumentPageUseCaseProvider.get(), (RemoveDraftPageUseCase) this.removeDraftPageUseCaseProvider.get(), (FinalizePagesUseCase) this.finalizePagesUseCaseProvider.get(), (IDispatchersProvider) this.dispatchersProvider.get());
    }
}
