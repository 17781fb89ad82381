/*
 * Contract between the capture view model and the scanning session. The session owns the document
 * and the page selection, and exposes page count, loading, preview and import flows. It also
 * performs the suspend operations such as saving, inserting pages, limits and dialogs. ViewState
 * tells whether the next capture appends, inserts after a page or replaces one.
 */
package app.scan.document

import alert.AlertDialogState
import android.net.Uri
import app.docscanner.ScanningComponent
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface ScannerController : ScanningComponent {
    sealed interface ViewState {
        data object Default : ViewState {
            override fun toString() = "Common"
        }

        /**
         * The next capture is inserted right after the page with this id.
         */
        data class AddPage(val pageId: String) : ViewState {
            override fun toString() = "Add(currentPageId=$pageId)"
        }

        /**
         * The page with this id is being retaken; the view model's limit check lets capture
         * proceed even with no pages remaining.
         */
        data class RetakePage(val pageId: String) : ViewState {
            override fun toString() = "Replace(pageId=$pageId)"
        }
    }

    val document: Document
    fun getAnalysisMode(): DocumentAnalysisMode
    val pageCountFlow: StateFlow<Int>
    val previewUriFlow: StateFlow<String?>
    val viewState: StateFlow<ViewState>
    /**
     * Mutable so callers can push states directly.
     */
    val loadingFlow: MutableStateFlow<Boolean>
    val captureEvents: MutableSharedFlow<Unit>
    /** The image the user picked to import (null when the pick held none). */
    val previewUri: MutableSharedFlow<Uri?>

    suspend fun selectPage(pageId: String?)

    suspend fun insertPage(page: Page): Unit?

    suspend fun remainingPagesCount(): Int
    suspend fun saveDocument()
    suspend fun cancelScanning()
    suspend fun scanLimit(): Int
    suspend fun finishScanning()
    suspend fun cancelFlow()
    fun showError(error: String)

    suspend fun showDialog(dialog: AlertDialogState)
}
