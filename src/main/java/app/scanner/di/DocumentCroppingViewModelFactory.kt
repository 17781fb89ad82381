/*
 * Builds a DocScannerHostViewModel for a cropping flow. It hands over the document and page file
 * storage, a file IO processor, the document API and the io, background and main dispatchers.
 * CroppingScreenFactory takes this same type as its baseViewModel, so a caller that holds only the
 * returned ViewModel must cast it back.
 */
package app.scanner.di

import androidx.lifecycle.ViewModel
import app.docscanner.DocScannerHostViewModel
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import dispatchers.DispatchersProvider

class DocumentCroppingViewModelFactory(
    val configuration: CroppingConfiguration,
    private val nativeConfiguration: DocumentNativeConfiguration
) {
    /**
     * nativeConfiguration is not passed on, so only the CroppingConfiguration parameter reaches
     * the view model.
     */
    fun createViewModel(
        configuration: CroppingConfiguration,
        dispatchersProvider: DispatchersProvider,
        documentStorage: DocumentStorage,
        documentApi: DocumentApi,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
    ): ViewModel = DocScannerHostViewModel(
        configuration = configuration,
        documentStorage = documentStorage,
        pageFileStorage = pageFileStorage,
        fileIOProcessor = fileIOProcessor,
        documentApi = documentApi,
        ioDispatcher = dispatchersProvider.io,
        backgroundDispatcher = dispatchersProvider.background,
        mainDispatcher = dispatchersProvider.main,
    )
}
