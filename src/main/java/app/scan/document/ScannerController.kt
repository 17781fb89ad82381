package app.scan.document

import app.docscanner.ScanningComponent
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Page list, selection and scan state live here; the view model reads and writes these flows
 * directly.
 */
interface ScannerController : ScanningComponent {
    /**
     * Says where the next page goes: the common flow, next to a page, or in place of one.
     */
    sealed interface PageSelection {
        data object CommonPageSelection : PageSelection {
            override fun toString() = "Common"
        }

        data class AddAtPage(val currentPageId: String) : PageSelection {
            override fun toString() = "Add(currentPageId=$currentPageId)"
        }

        data class ReplacePageSelection(val pageId: String) : PageSelection {
            override fun toString() = "Replace(pageId=$pageId)"
        }
    }

    val analysisMode: DocumentAnalysisMode
    val currentPage: StateFlow<Page?>
    val pages: StateFlow<List<Page>>
    val pageSelection: MutableStateFlow<PageSelection>
    /**
     * Mutable so callers can push states like SavingState directly.
     */
    val scanState: MutableStateFlow<ScanState>
    val actions: MutableSharedFlow<ScannerActions>

    suspend fun selectPage(pageId: String?)

    suspend fun insertPage(page: Page)

    suspend fun toggleFlash()
    suspend fun refreshPages()
    suspend fun resetPages()
    suspend fun deleteAllPages()
    suspend fun loadPages()
    suspend fun clearSelection()
    suspend fun release()

    suspend fun addPageFromImage(conf: ScanningOperationResult)
}
