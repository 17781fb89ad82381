/*
 * Builds DocScannerHostViewModel2, the host view model for a DocumentScanningFlow. It is built
 * from the flow, the native configuration, the document and page storage, the file IO processor
 * and the document API. The provider's io, background and main dispatchers are each handed over as
 * separate arguments.
 */
package app.scanner.di

import androidx.lifecycle.ViewModel
import app.docscanner.DocScannerHostViewModel2
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import dispatchers.DispatchersProvider

/**
 * The constructor keeps the flow and the native configuration, but createViewModel uses the values
 * passed to it.
 */
class DocumentScanningViewModelFactory(
    val configuration: DocumentScanningFlow,
    val nativeConfiguration: DocumentNativeConfiguration
) {
    /**
     * Unlike DocumentCroppingViewModelFactory, this factory passes nativeConfiguration on to the
     * view model.
     */
    fun createViewModel(
        configuration: DocumentScanningFlow,
        nativeConfiguration: DocumentNativeConfiguration,
        dispatchersProvider: DispatchersProvider,
        documentStorage: DocumentStorage,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        documentApi: DocumentApi
    ): ViewModel = DocScannerHostViewModel2(
        configuration = configuration,
        nativeConfiguration = nativeConfiguration,
        documentStorage = documentStorage,
        pageFileStorage = pageFileStorage,
        fileIOProcessor = fileIOProcessor,
        documentApi = documentApi,
        ioDispatcher = dispatchersProvider.io,
        backgroundDispatcher = dispatchersProvider.background,
        mainDispatcher = dispatchersProvider.main,
    )
}
