/*
 * Builds the CroppingViewModel for one page and ties it to a DocScannerHostViewModel, which serves
 * as its scan session. The cropping settings, the analysis mode and the top and bottom bar colours
 * all come from the CroppingConfiguration. The document scanner and the quality analyzer are
 * passed in directly.
 */
package app.scanner.di

import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.crop.CroppingViewModel
import app.docscanner.DocScannerHostViewModel
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import dispatchers.DispatchersProvider

/**
 * createViewModel takes its own baseViewModel and configuration instead of reading these
 * properties.
 */
class CroppingScreenFactory(
    private val arguments: Bundle,
    val baseViewModel: DocScannerHostViewModel,
    val configuration: CroppingConfiguration,
    private val nativeConfiguration: DocumentNativeConfiguration
) {
    /**
     * The io and background dispatchers are passed on as two separate values.
     */
    fun createViewModel(
        baseViewModel: DocScannerHostViewModel,
        configuration: CroppingConfiguration,
        detector: DocumentScanner,
        documentQualityAnalyzer: DocumentQualityAnalyzer,
        dispatchersProvider: DispatchersProvider,
    ): ViewModel =
        CroppingViewModel(
            config = configuration.cropping,
            scanSession = baseViewModel,
            documentScanner = detector,
            documentAnalysisMode = configuration.documentAnalysisMode,
            documentQualityAnalyzer = documentQualityAnalyzer,
            bottomBarBackground = configuration.appearance.bottomBarBackgroundColor,
            topBarBackground = configuration.appearance.topBarBackgroundColor,
            ioDispatcher = dispatchersProvider.io,
            backgroundDispatcher = dispatchersProvider.background,
            arguments = Bundle().apply {
                // A new Bundle is built instead of using the arguments property. It carries only
                // the page UUID under the key pageIdArg, and the view model receives it as its
                // arguments.
                putString("pageIdArg", configuration.pageUuid)
            }
        )
}
