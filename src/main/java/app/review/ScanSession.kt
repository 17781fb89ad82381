package app.review

import app.docscanner.HostNavigator
import app.docscanner.PageEditingHost
import io.gallero.sdk.docprocessing.Document
import progress.ProgressHost
import review.ReviewHost

/**
 * The review screen's host: the document flow's host view model, which holds the scanned
 * document and takes the screen's page edits (its [ReviewHost] and [PageEditingHost] roles),
 * back navigation and busy state.
 */
interface ScanSession : ReviewHost, PageEditingHost, HostNavigator, ProgressHost {
    /** The document whose pages are reviewed. */
    val document: Document

    /** Refreshes what the flow shows of the document (page count, preview) after a change. */
    suspend fun saveDocument()

    suspend fun saveSession()

    suspend fun discardSession()

    suspend fun reprocessPage(pageId: String)

    suspend fun resetPage(pageId: String)

    suspend fun exportPage(pageId: String)

    suspend fun finishScanning()
}
