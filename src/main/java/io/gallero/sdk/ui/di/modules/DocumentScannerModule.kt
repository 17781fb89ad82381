/*
 * Builds the document scanner camera ViewModel from a scanner, four page use cases and a
 * dispatchers provider; the module holds no state of its own.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase

class DocumentScannerModule {
    /**
     * Arguments go through in the order the ViewModel constructor takes them, and each call
     * creates a new ViewModel.
     */
    fun provideDocumentScannerCameraViewModel(
        scanner: DocumentScanner,
        saveTakenPictureUseCase: SaveTakenPictureUseCase,
        filterDraftDocumentPageUseCase: FilterDraftDocumentPageUseCase,
        removeDraftPageUseCase: RemoveDraftPageUseCase,
        finalizePagesUseCase: FinalizePagesUseCase,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel = DocumentScannerCameraViewModel(
        scanner, saveTakenPictureUseCase, filterDraftDocumentPageUseCase, removeDraftPageUseCase, finalizePagesUseCase, dispatchersProvider
    )
}
