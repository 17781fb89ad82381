package app.review

import app.docscanner.ProgressType
import io.gallero.sdk.docprocessing.Document
import kotlinx.coroutines.flow.StateFlow

/**
 * The review screen's host: the document flow's host view model, which holds the scanned
 * document and takes the screen's page edits and navigation.
 */
interface ScanSession {
    /** The document whose pages are reviewed. */
    val document: Document

    /** What the host is busy with, or null while idle. */
    val progressFlow: StateFlow<ProgressType?>

    fun setProgress(progressType: ProgressType)

    fun clearProgress()

    /** Refreshes what the flow shows of the document (page count, preview) after a change. */
    suspend fun saveDocument()

    suspend fun saveSession()

    suspend fun discardSession()

    /** Deletes the page once the user has confirmed it. */
    suspend fun confirmDeletePage(pageId: String)

    suspend fun reprocessPage(pageId: String)

    suspend fun resetPage(pageId: String)

    suspend fun exportPage(pageId: String)

    /** Goes back to the camera to add a page after [pageId]. */
    suspend fun startAddingPage(pageId: String)

    /** Goes back to the camera to take [pageId] again. */
    suspend fun startRetakingPage(pageId: String)

    /** Opens the cropping screen on the page. */
    suspend fun openPageEditor(pageId: String): Unit?

    /** Deletes every page once the user has confirmed it. */
    suspend fun deleteAllPages()

    /** Opens the reorder screen. */
    suspend fun addPageFromImage(): Unit?

    suspend fun finishScanning()

    fun goBack()
}
