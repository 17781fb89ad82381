/*
 * Drives a document review screen by tracking which page of the scan session is shown and turning
 * UI actions into calls on the session. The UI calls onUiAction, which emits into actions. The
 * collector in init then handles each action in turn, so a suspending handler such as rotation
 * holds back the next one. pageIndex points into the session's pagesFlow. pendingDeletionPage and
 * zoomedPage hold short-lived prompt state that the handlers set and clear.
 */
package app.review

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.docscanner.ProgressType
import app.ui.compose.throttleLatest
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.ReviewScreenConfiguration
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReviewViewModel(
    val configuration: ReviewScreenConfiguration,
    val pageLimit: Int,
    val scanSession: ScanSession,
    private val bottomBarBackground: GalleroColor,
    val topBarBackground: GalleroColor,
    private val backgroundDispatcher: CoroutineContext,
    val fileIOProcessor: FileIOProcessor,
    arguments: Bundle
) : ViewModel() {

    /**
     * Page uuid from the arguments Bundle; when it is null, computeInitialIndex falls back to the
     * configuration rule.
     */
    private val currentPageId: String? = arguments.getString(PAGE_ID_ARG_KEY)

    // The page that was requested for deletion, if any.
    val pendingDeletionPage = MutableStateFlow<Page?>(null)

    /**
     * Reads the latest pages and pageIndex on each access, so handlers act on the page shown when
     * the action is processed.
     */
    val currentPage: Page
        get() = pages.value[pageIndex.value]
    val pageCount: Int
        get() = pages.value.size

    val bottomBarBackgroundColor: GalleroColor
        get() = bottomBarBackground

    val pages: StateFlow<List<Page>> = scanSession.document
        .pagesFlow

    /**
     * Initializers run in declaration order, so currentPageId and pages must stay above this line
     * because computeInitialIndex reads both.
     */
    val pageIndex: MutableStateFlow<Int> = MutableStateFlow(computeInitialIndex())
    val noPageSelected: StateFlow<Boolean> = pendingDeletionPage
        .map { it == null }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), true)
    /**
     * True only with no pending deletion, more than one page and pageLimit above 1. For example,
     * two pages with pageLimit 5 gives true, and one page gives false.
     */
    val canDeletePage: StateFlow<Boolean> = combine(
        pendingDeletionPage.map { it == null },
        pages.map { it.size > 1 }
    ) { noPageSelected, morePagesThanLimit ->
        noPageSelected && morePagesThanLimit && pageLimit > 1
    }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), pageCount > 1)
    val sessionState = scanSession.progressFlow
    /**
     * With no replay or buffer, emit suspends until the collector takes the value, which is why
     * onUiAction emits from a launched coroutine.
     */
    private val actions: MutableSharedFlow<ReviewUiAction> = MutableSharedFlow()
    /**
     * Has no replay, so a collector that subscribes after a rotation misses that signal.
     */
    val rotated: MutableSharedFlow<Unit> = MutableSharedFlow()
    // The page shown in the zoom overlay, if any.
    val zoomedPage = MutableStateFlow<Page?>(null)

    init {
        // A removed last page leaves pageIndex past the end, so it moves to the new last page.
        pages.onEach { if (pageIndex.value > it.lastIndex) pageIndex.value = it.lastIndex.coerceAtLeast(0) }
            .launchIn(viewModelScope)
        // Throttle incoming actions before handling them.
        actions
            .throttleLatest(300L)
            .onEach { action ->
                when (action) {
                    ReviewUiAction.Delete -> deletePage()
                    ReviewUiAction.ExportPage -> exportPage()
                    ReviewUiAction.ReprocessPage -> reprocessPage()
                    ReviewUiAction.Rotate -> rotateCurrentPage()
                    ReviewUiAction.ResetPage -> resetPage()
                    ReviewUiAction.Submit -> finishScanning()
                    ReviewUiAction.NextPage -> goToNextPage()
                    ReviewUiAction.PreviousPage -> goToPreviousPage()
                    ReviewUiAction.Back -> goBack()
                    ReviewUiAction.SaveSession -> scanSession.saveSession()
                    ReviewUiAction.DiscardSession -> scanSession.discardSession()
                    ReviewUiAction.RequestPageDeletion -> requestPageDeletion()
                    ReviewUiAction.CancelPageDeletion -> cancelPageDeletion()
                    is ReviewUiAction.ChangePage -> pageIndex.value = action.index
                    ReviewUiAction.Add -> scanSession.startAddingPage(currentPage.uuid)
                    ReviewUiAction.Retake -> scanSession.startRetakingPage(currentPage.uuid)
                    ReviewUiAction.Crop -> scanSession.openPageEditor(currentPage.uuid)
                    ReviewUiAction.ReorderPages -> scanSession.addPageFromImage()
                    ReviewUiAction.DeleteAll -> scanSession.deleteAllPages()
                    ReviewUiAction.ZoomClicked -> zoomedPage.value = currentPage
                }
            }
            .launchIn(viewModelScope)

    }

    /**
     * Back first dismisses a pending deletion request and only reaches scanSession.goBack when
     * none is pending.
     */
    private fun goBack() {
        // 1. While a page deletion is pending - cancel it
        if (pendingDeletionPage.value != null) {
            pendingDeletionPage.value = null
        } else {
            // 2. Pass it upstream
            scanSession.goBack()
        }
    }

    /**
     * With pages a, b, c, an id of b gives 1 and an unknown id gives 0. No id with
     * showLastPageWhenAdding gives 2, and a single page always gives 0.
     */
    private fun computeInitialIndex(): Int {
        if (currentPageId != null) {
            val initialIndex = pages.value.indexOfFirst { page -> page.uuid == currentPageId }
            if (initialIndex != -1) {
                return initialIndex
            }
            return 0
        }
        return if (configuration.showLastPageWhenAdding && pages.value.size > 1) {
            pages.value.lastIndex
        } else {
            0
        }
    }

    /**
     * Deletes the page at pageIndex when the action is handled, then clears the request so
     * noPageSelected turns true again.
     */
    suspend fun deletePage() {
        scanSession.confirmDeletePage(currentPage.uuid)
        pendingDeletionPage.value = null
    }

    suspend fun reprocessPage() {
        scanSession.reprocessPage(currentPage.uuid)
    }

    suspend fun resetPage() {
        scanSession.resetPage(currentPage.uuid)
    }

    /**
     * Stops at the first page, so from index 0 the index stays 0.
     */
    fun goToPreviousPage() {
        pageIndex.value = (pageIndex.value - 1).coerceAtLeast(0)
    }

    /**
     * Stops at the last page, so with three pages index 2 stays 2.
     */
    fun goToNextPage() {
        pageIndex.value = (pageIndex.value + 1).coerceAtMost(pages.value.lastIndex)
    }

    fun requestPageDeletion() {
        pendingDeletionPage.value = currentPage
    }

    suspend fun exportPage() {
        scanSession.exportPage(currentPage.uuid)
    }

    /**
     * Processing progress covers the whole step. The rotation runs on backgroundDispatcher against
     * scanSession.document.pages, then the signal, save and progress clear follow in that order.
     */
    suspend fun rotateCurrentPage() {
        scanSession.setProgress(ProgressType.Processing)
        withContext(backgroundDispatcher) {
            scanSession.document.pages[pageIndex.value].setRotation(
                ImageRotation.CLOCKWISE_90)

        }
        rotated.emit(Unit)
        scanSession.saveDocument()
        scanSession.clearProgress()
    }

    suspend fun finishScanning() {
        scanSession.finishScanning()
    }

    /**
     * The action is handled only after passing the throttle set up in init.
     */
    fun onUiAction(action: ReviewUiAction) {
        viewModelScope.launch {
            actions.emit(action)
        }
    }

    fun closeZoom() {
        zoomedPage.value = null
    }

    fun cancelPageDeletion() {
        pendingDeletionPage.value = null

    }

    companion object {
        /**
         * Bundle key read into currentPageId.
         */
        const val PAGE_ID_ARG_KEY = "pageIdArg"
    }
}
