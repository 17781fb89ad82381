/*
 * Tests ReviewViewModel directly. Session implements ScanSession by recording each call as a
 * string and each progress change. reviewViewModel builds the model from the default
 * DocumentScanningFlow on the main dispatcher, and send issues one UI action and then waits until
 * a given condition holds. The document is a real two-page one from the SDK's document API, so
 * page indexes, page ids and preview files are the SDK's own. The tests check which page each
 * action applies to, that page switches stop at both ends, how rotation reports progress, and how
 * deletion and page removal move the state.
 */
package app.review

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import java.util.concurrent.TimeUnit
import app.docscanner.ProgressType
import app.host.ComposeScreenHost
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The review screen's view model over a document of two pages made through the SDK's document API. */
@RunWith(RobolectricTestRunner::class)
class ReviewViewModelTest {
    @After
    fun restore() = ComposeScreenHost.restore()

    /** The flow's host as the review screen sees it: records what the screen asks of it. */
    class Session(override val document: Document) : ScanSession {
        // Each session call made by the view model is appended as its name, followed by the page
        // id when the call takes one.
        val calls = mutableListOf<String>()
        // Records every progress change in order, with null for each clear, while progressFlow
        // holds only the latest.
        val progressSeen = mutableListOf<ProgressType?>()
        override val progressFlow = MutableStateFlow<ProgressType?>(null)
        override fun setProgress(progressType: ProgressType) { progressFlow.value = progressType; progressSeen += progressType }
        override fun clearProgress() { progressFlow.value = null; progressSeen += null }
        override suspend fun saveDocument() { calls += "saveDocument" }
        override suspend fun saveSession() { calls += "saveSession" }
        override suspend fun discardSession() { calls += "discardSession" }
        override suspend fun confirmDeletePage(pageId: String) { calls += "confirmDeletePage $pageId" }
        override suspend fun reprocessPage(pageId: String) { calls += "reprocessPage $pageId" }
        override suspend fun resetPage(pageId: String) { calls += "resetPage $pageId" }
        override suspend fun exportPage(pageId: String) { calls += "exportPage $pageId" }
        override suspend fun startAddingPage(pageId: String) { calls += "startAddingPage $pageId" }
        override suspend fun startRetakingPage(pageId: String) { calls += "startRetakingPage $pageId" }
        override suspend fun openPageEditor(pageId: String): Unit? { calls += "openPageEditor $pageId"; return Unit }
        override suspend fun deleteAllPages() { calls += "deleteAllPages" }
        override suspend fun addPageFromImage(): Unit? { calls += "addPageFromImage"; return Unit }
        override suspend fun finishScanning() { calls += "finishScanning" }
        override fun goBack() { calls += "goBack" }
        // Back goes through goBack, so it is recorded as "goBack".
        override suspend fun onBackPressed() = goBack()
    }

    companion object {
        /** A document of two pages (a white and a black image) made through the SDK's document API. */
        fun twoPageDocument(sdk: GalleroSdkFacade): Document = sdk.documentApi.createDocument().apply {
            // White first, then black, each 40 by 60, so pages[0] is white and pages[1] is black.
            listOf(Color.WHITE, Color.BLACK).forEach { color ->
                addPage(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(color) })
            }
        }

        internal fun reviewViewModel(session: ScanSession, sdk: GalleroSdkFacade, pageId: String?): ReviewViewModel {
            val flow = DocumentScanningFlow()
            // Built with the default flow's review screen and bar colours and the SDK's
            // fileIOProcessor, and the page id travels in the Bundle under PAGE_ID_ARG_KEY and may
            // be null. Dispatchers.Main puts the model's work on Robolectric's main looper, so
            // idling that looper drives it.
            return ReviewViewModel(
                flow.screens.review,
                Int.MAX_VALUE,
                session,
                flow.appearance.bottomBarBackgroundColor,
                flow.appearance.topBarBackgroundColor,
                Dispatchers.Main,
                sdk.fileIOProcessor,
                Bundle().apply { putString(ReviewViewModel.PAGE_ID_ARG_KEY, pageId) },
            )
        }
    }

    /**
     * done must become true, or waitFor fails after 20 seconds; actions expected to change nothing
     * pass { true } and rely on the 400 ms idle alone.
     */
    internal fun send(viewModel: ReviewViewModel, action: ReviewUiAction, done: () -> Boolean) {
        viewModel.onUiAction(action)
        // Actions are throttled: the next one is taken only after the window.
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS)
        ComposeScreenHost.waitFor("$action handled", done)
    }

    @Test
    fun editsGoToThePageShownAndPageSwitchesStopAtTheEnds() {
        val dart = ComposeScreenHost.start()
        val sdk = GalleroSdkFacade(dart.activity)
        val document = twoPageDocument(sdk)
        // Destructuring takes the first two pages, so first is the white page and second is the
        // black one.
        val (first, second) = document.pages
        val session = Session(document)

        // Opened on the second page by its id.
        val viewModel = reviewViewModel(session, sdk, second.uuid)
        // Opened by the second page's id, the index is 1, and NextPage at the last page keeps it
        // at 1.
        assertEquals(1, viewModel.pageIndex.value)
        send(viewModel, ReviewUiAction.NextPage) { true }
        assertEquals(1, viewModel.pageIndex.value)
        // Delete without a prior deletion request still asks the session to confirm deleting the
        // page shown, here the second.
        send(viewModel, ReviewUiAction.Delete) { session.calls.isNotEmpty() }
        assertEquals(listOf("confirmDeletePage ${second.uuid}"), session.calls)

        // The first PreviousPage moves to index 0, and a second one stays at 0.
        send(viewModel, ReviewUiAction.PreviousPage) { viewModel.pageIndex.value == 0 }
        send(viewModel, ReviewUiAction.PreviousPage) { true }
        assertEquals(0, viewModel.pageIndex.value)
        // Crop opens the editor on the page now shown, the first.
        send(viewModel, ReviewUiAction.Crop) { session.calls.size == 2 }
        assertEquals("openPageEditor ${first.uuid}", session.calls.last())

        // Rotating marks the host busy and frees it again; the refused licence leaves the image as it was.
        val before = document.pages[0].documentPreviewFileUri?.path?.let { java.io.File(it).readBytes() }
        send(viewModel, ReviewUiAction.Rotate) { session.progressSeen.size == 2 }
        // Rotation sets Processing, then clears it, and saves the document through the session.
        assertEquals(listOf(ProgressType.Processing, null), session.progressSeen)
        assertEquals("saveDocument", session.calls.last())
        assertEquals(before?.toList(), document.pages[0].documentPreviewFileUri?.path?.let { java.io.File(it).readBytes() }?.toList())
        // With no page id the last page is shown.
        assertEquals(1, reviewViewModel(session, sdk, null).pageIndex.value)
    }

    @Test
    fun aConfirmedDeletionClearsThePendingPageAndARemovedLastPageMovesTheIndexToTheNewLastPage() {
        val dart = ComposeScreenHost.start()
        val sdk = GalleroSdkFacade(dart.activity)
        val document = twoPageDocument(sdk)
        val second = document.pages[1]
        val session = Session(document)

        val viewModel = reviewViewModel(session, sdk, second.uuid)
        // The requested deletion stays pending until Delete confirms it through the session.
        send(viewModel, ReviewUiAction.RequestPageDeletion) { viewModel.pendingDeletionPage.value != null }
        send(viewModel, ReviewUiAction.Delete) { session.calls.isNotEmpty() }
        assertNull(viewModel.pendingDeletionPage.value)

        // The second page is removed from the document itself, not through the model. Once the
        // main looper has run, this moves the index from 1 to the new last page, 0.
        document.removePage(second.uuid)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, viewModel.pageIndex.value)
    }
}
