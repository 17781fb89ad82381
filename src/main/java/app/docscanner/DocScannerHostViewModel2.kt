/*
 * Runs one document scanning flow: a single view model stands behind the camera, review, cropping,
 * dialog and progress screens through the host interfaces it implements, and answers them through
 * state and shared flows. Screens call its methods, which change the one lazily built Document and
 * move the NavController held in navControllerRef. Results leave as events on eventFlow,
 * saveEvents and savedUuidEvents. Back presses are queued on refreshTrigger and handled by
 * handleBackAction, which closes a dialog first, then navigates up, and only at the root asks to
 * discard a draft or cancels. A draft uses a fixed uuid until scanning completes and it gets a
 * random one.
 */
package app.docscanner

import alert.AlertDialogState
import android.net.Uri
import app.crop.InMemoryScanSession
import app.review.ScanSession
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import app.scan.document.ScannerController
import app.scan.document.ScannerController.ViewState
import dialogs.DialogHost
import events.CancelEvent
import events.CloseEvent
import events.ErrorEvent
import events.FlowEvent
import events.FlowEventHost
import events.ForceCloseEvent
import events.TimeoutEvent
import licensing.LicenseFeature
import app.ui.compose.throttleLatest as debounceEvents
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.util.log.LoggerProvider
import appcontext.AppContextHolder.licenseChecker
import pages.PagesHost
import progress.ProgressHost
import review.ReviewHost
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The three injected contexts split the work: storage calls run on ioDispatcher, page edits from
 * dialogs on backgroundDispatcher, and NavController calls inside withContext(mainDispatcher).
 */
class DocScannerHostViewModel2(
    val configuration: DocumentScanningFlow,
    private val nativeConfiguration: DocumentNativeConfiguration,

    private val documentStorage: DocumentStorage,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val documentApi: DocumentApi,

    // Coroutines dispatchers:
    private val ioDispatcher: CoroutineContext,
    private val backgroundDispatcher: CoroutineContext,
    private val mainDispatcher: CoroutineContext
) : ViewModel(), ScanningHost, PageEditingHost, HostNavigator, ScannerController, PagesHost, DialogHost,
    ReviewHost, ProgressHost, FlowEventHost, InMemoryScanSession, ScanSession {

    /**
     * Created lazily on the IO dispatcher. A document uuid that does not exist in the storage
     * is reported as an error.
     */
    override val document: Document by lazy {
        // runBlocking holds the first caller until the Document exists; keepSession reads
        // document.uuid during construction, so the constructor itself blocks here.
        runBlocking(ioDispatcher) {
            // A null uuid in the configuration means a new draft under the fixed draft uuid.
            val documentUuid = configuration.documentUuid ?: DRAFT_DOCUMENT_UUID

            if (documentUuid != DRAFT_DOCUMENT_UUID && !documentApi.isDocumentExist(documentUuid)) {
                // showError only launches the error emission, so a missing document is still built
                // below with the requested uuid.
                reportMissingDocument(documentUuid)
            }

            Document(
                documentStorage,
                pageFileStorage,
                fileIOProcessor,
                documentId = documentUuid,
                documentImageSizeLimit = configuration.outputSettings.documentImageSizeLimit
            )
        }
    }

    /**
     * True while the cancel confirmation is shown from handleBackAction; cleared by dismissing it,
     * by a back press that closes it, or by discardDocument.
     */
    override val loadingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val dialogFlow: MutableStateFlow<AlertDialogState?> = MutableStateFlow(null)
    override val captureEvents: MutableSharedFlow<Unit> = MutableSharedFlow()
    val saveEvents: MutableSharedFlow<SaveEvent> = MutableSharedFlow()
    /**
     * replay = 1 keeps the last flow event for a collector that subscribes late, such as an error
     * emitted from init before the UI collects.
     */
    val eventFlow: MutableSharedFlow<FlowEvent> = MutableSharedFlow(replay = 1)
    /**
     * Without replay or a buffer, a uuid emitted while nothing collects is dropped.
     */
    val savedUuidEvents: MutableSharedFlow<String> = MutableSharedFlow()
    /**
     * Both preview flows are written only through updatePreview.
     */
    override val pageCountFlow: MutableStateFlow<Int> = MutableStateFlow(0)
    override val previewUriFlow: MutableStateFlow<String?> = MutableStateFlow(null)
    override val previewUri: MutableSharedFlow<Uri?> = MutableSharedFlow()

    private val progressState: MutableStateFlow<ProgressType?> = MutableStateFlow(null)
    override val progressFlow: StateFlow<ProgressType?> = progressState

    /**
     * With no buffer and SUSPEND, emit waits until the collector takes the value; goBack launches
     * the emit so its caller does not wait.
     */
    private val refreshTrigger: MutableSharedFlow<Unit> =
        MutableSharedFlow(onBufferOverflow = BufferOverflow.SUSPEND)

    /**
     * The mode decides what onPageScanned does with a new page: Default, AddPage or RetakePage
     * with the page being replaced.
     */
    private var viewStateFlow: MutableStateFlow<ViewState> = MutableStateFlow(ViewState.Default)

    override val viewState: StateFlow<ViewState>
        get() = viewStateFlow

    /**
     * Held weakly so the view model does not keep the UI's controller alive; until it is set,
     * every navigation call here does nothing.
     */
    var navControllerRef: WeakReference<NavController?> = WeakReference(null)

    /**
     * False only for a draft when the configuration asks for a clean session; e.g. a draft with
     * cleanScanningSession = true starts with all its pages removed.
     */
    private val keepSession = document.uuid != DRAFT_DOCUMENT_UUID || !configuration.cleanScanningSession

    init {
        viewModelScope.launch(backgroundDispatcher) {
            if (keepSession) {
                // Refreshes the page count and preview from the pages already stored.
                saveDocument()
            } else {
                document.removeAllPages()
            }
        }

        // Back presses are handled one at a time after a short delay
        refreshTrigger
            .debounceEvents(200L)
            .onEach {
                // Each back press emitted by goBack ends up here after the 200 ms throttle.
                handleBackAction()
            }
            .launchIn(viewModelScope)

        viewModelScope.launch {
            checkEdgeDetectionLicense()
        }

        setUpAutoCancelTimeout()

        // Open the review screen if applicable:
        viewModelScope.launch {
            waitForNavAndOpenReview()
        }
    }

    // Emits a timeout event once the configured auto-cancel timeout has elapsed
    private fun setUpAutoCancelTimeout() {
        val autoCancelTimeout = configuration.screens.camera.timeouts.autoCancelTimeout
        // The timeout is in milliseconds; zero or a negative value turns it off, and the event is
        // emitted at most once.
        if (autoCancelTimeout > 0) {
            viewModelScope.launch(backgroundDispatcher) {
                delay(autoCancelTimeout.toLong())
                eventFlow.emit(TimeoutEvent)
            }
        }
    }

    override fun setProgress(progressType: ProgressType) {
        progressState.value = progressType
    }

    override fun getAnalysisMode(): DocumentAnalysisMode {
        return configuration.outputSettings.documentAnalysisMode
    }

    override fun clearProgress() {
        progressState.value = null
    }

    override fun forceClose() {
        viewModelScope.launch {
            // A draft with pages is deleted from storage before ForceCloseEvent is emitted; an
            // empty draft or a saved document only emits the event.
            if (document.uuid == DRAFT_DOCUMENT_UUID && document.pages.isNotEmpty()) {
                discardDocument(ForceCloseEvent)
            } else {
                eventFlow.emit(ForceCloseEvent)
            }
        }
    }

    override suspend fun onBackPressed() {
        goBack()
    }

    override suspend fun confirmDeletePage(pageId: String) {
        // The action button removes the page and goes back when it was the last one; the cancel
        // button turns the deletion into a retake of that page.
        val dialog = AlertDialogState(
            configuration.screens.review.deletePageAlertDialog,
            actionButtonClose = true,
            actionButtonClick = {
                viewModelScope.launch(backgroundDispatcher) {
                    document.removePage(pageId)
                    if (document.pages.isEmpty()) {
                        withContext(mainDispatcher) {
                            goBack()
                        }
                    }
                }
            },
            cancelButtonClick = {
                viewModelScope.launch {
                    startRetakingPage(pageId)
                }
            }
        )
        showDialog(dialog)
    }

    /**
     * Queues a back action; it is handled by [handleBackAction].
     */
    override fun goBack() {
        viewModelScope.launch {
            refreshTrigger.emit(Unit)
        }
    }

    override fun submitCurrentResult() {
        viewModelScope.launch {
            completeScanning()
        }
    }

    /**
     * Example in Default mode without review after each scan: limit 3, two pages after this scan,
     * so remainingPagesCount is 1 and the stack pops back for another scan; at zero the review
     * opens. In RetakePage mode the old page is removed first and the new page is shown.
     */
    override suspend fun onPageScanned(pageId: String) {
        saveDocument()
        when (viewState.value) {
            is ViewState.AddPage -> selectPage(pageId)
            ViewState.Default -> {
                if (configuration.screens.camera.openReviewAfterEachScan) {
                    selectPage(null)
                } else if (remainingPagesCount() > 0) {
                    navController()?.popBackStack()
                } else {
                    selectPage(null)
                }
            }
            is ViewState.RetakePage -> {
                cancelScanning()
                selectPage(pageId)
            }
        }
    }

    override suspend fun cancelFlow() {
        eventFlow.emit(CancelEvent)
    }

    override suspend fun scanLimit(): Int {
        val pagesScanLimit = configuration.outputSettings.pagesScanLimit
        // Zero means no limit, so remainingPagesCount stays positive however many pages exist.
        return if (pagesScanLimit == 0) Int.MAX_VALUE else pagesScanLimit
    }

    override suspend fun remainingPagesCount(): Int {
        // Can go negative when the document already holds more pages than the limit.
        return scanLimit() - document.pages.size
    }

    override suspend fun selectPage(pageId: String?) {
        withContext(mainDispatcher) {
            // With review disabled, a selected page completes the scan at once and the uuid goes
            // out on savedUuidEvents.
            if (configuration.screens.review.enabled) {
                navigateToScanImport(pageId)
            } else {
                completeScanning()
            }
        }
    }

    override suspend fun startAddingPage(pageId: String) {
        withContext(mainDispatcher) {
            // Switches to AddPage mode so the next scanned page opens in review.
            showPage(pageId)
            navController()?.popBackStack()
        }
    }

    override suspend fun startRetakingPage(pageId: String) {
        withContext(mainDispatcher) {
            showPageFor(pageId)
            navController()?.popBackStack()
        }
    }

    /**
     * Returns null when no NavController is attached.
     */
    override suspend fun openPageEditor(pageId: String): Unit? {
        return withContext(mainDispatcher) {
            navController()?.navigate(CroppingPath(pageId).toString())
        }
    }

    override suspend fun deleteAllPages() {
        val deleteAllPagesAlertDialog = configuration.screens.review.deleteAllPagesAlertDialog
        // Hides the action button on the configuration's own dialog object before the dialog state
        // is built.
        deleteAllPagesAlertDialog.actionButton.visible = false
        showDialog(
            AlertDialogState(
                deleteAllPagesAlertDialog,
                actionButtonClose = true,
                actionButtonClick = {
                    viewModelScope.launch(backgroundDispatcher) {
                        document.removeAllPages()
                        withContext(mainDispatcher) {
                            goBack()
                        }
                    }
                }
            )
        )
    }

    override suspend fun addPageFromImage(): Unit? {
        return withContext(mainDispatcher) {
            navController()?.navigate("reorder")
        }
    }

    override suspend fun insertPage(page: Page): Unit? {
        // While this acknowledgement route is current, handleBackAction ignores back presses.
        val destination = AcknowledgementPath(page.uuid)

        return withContext(mainDispatcher) {
            navController()?.navigate(destination.toString())
        }
    }

    override suspend fun sortPages(list: List<String>) {
        // saveDocument only refreshes the preview; the new order is kept in the Document itself.
        document.sortPagesById(list)
        saveDocument()
    }

    override fun showError(error: String) {
        viewModelScope.launch {
            // Logged and then sent on eventFlow, where replay keeps it for a late collector.
            LoggerProvider.getLogger().e("DocScannerHostViewModel", error)
            eventFlow.emit(ErrorEvent(error))
        }
    }

    override val pages: Document
        get() = document

    override suspend fun reportError(error: String) = showError(error)

    /** The crop is done: back to the screen the cropping was opened from. */
    override suspend fun flush() = goBack()

    /**
     * The only method here that writes the document to storage.
     */
    override suspend fun persist() = withContext(ioDispatcher) { document.saveSync() }

    override suspend fun saveSession() = requestSave()

    override suspend fun discardSession() = discardDocument()

    /** The page is processed again in the cropping editor. */
    override suspend fun reprocessPage(pageId: String) {
        openPageEditor(pageId)
    }

    /** The page is taken again from the camera. */
    override suspend fun resetPage(pageId: String) = startRetakingPage(pageId)

    /** The page is shown in review. */
    override suspend fun exportPage(pageId: String) = selectPage(pageId)

    override suspend fun requestSave() {
        saveEvents.emit(SaveEvent)
    }

    override suspend fun finishScanning() {
        completeScanning()
    }

    override suspend fun closeFlow() {
        eventFlow.emit(CloseEvent)
    }

    override suspend fun removePage2(pageId: String) {
        // Launched, so the caller returns before the page is removed and the stack pops.
        viewModelScope.launch(ioDispatcher) {
            document.removePage(pageId)
            withContext(mainDispatcher) {
                navController()?.popBackStack()
            }
        }
    }

    /**
     * Only RetakePage mode has a page to drop; in other modes nothing is removed.
     */
    override suspend fun cancelScanning() {
        (viewStateFlow.value as? ViewState.RetakePage)?.pageId?.let { page ->
            document.removePage(page)
        }
    }

    override suspend fun saveDocument() {
        // Writes nothing to storage: the count and the last page's preview go to the preview
        // flows.
        val topPage = document.pages.lastOrNull()
        updatePreview(document.pages.size, topPage)
    }

    override suspend fun showDialog(dialog: AlertDialogState) {
        // Each callback is wrapped so the dialog is cleared from dialogFlow before the original
        // callback runs.
        dialogFlow.value = dialog.copy(
            actionButtonClick = {
                dialogFlow.value = null
                dialog.actionButtonClick()
            },
            cancelButtonClick = {
                dialogFlow.value = null
                dialog.cancelButtonClick()
            },
            dismissClick = {
                dialogFlow.value = null
                dialog.dismissClick()
            }
        )
    }

    private fun navController(): NavController? {
        return this.navControllerRef.get()
    }

    /**
     * popUpTo("scanImport", false) removes entries above scanImport but keeps it, so repeated
     * reviews do not stack up.
     */
    private fun navigateToScanImport(pageId: String?) {
        val route = ReviewDestination(pageId)
        navController()?.let { navController ->
            navController.navigate(
                route.toString(),
                NavOptions.Builder().setPopUpTo("scanImport", false).build()
            )
        }
    }

    private fun updatePreview(count: Int, page: Page?) {
        pageCountFlow.value = count
        previewUriFlow.value = page?.documentPreviewFileUri?.toString()
    }

    private fun showPage(pageId: String) {
        viewStateFlow.value = ViewState.AddPage(pageId)
        val page = document.pageWithId(pageId)
        updatePreview(document.pages.size, page)
    }

    private suspend fun resetViewState() {
        viewStateFlow.value = ViewState.Default
        saveDocument()
    }

    private fun showPageFor(pageId: String) {
        viewStateFlow.value = ViewState.RetakePage(pageId)
        // The count is 1 because the preview shows only the page being retaken.
        updatePreview(1, document.pageWithId(pageId))
    }

    private suspend fun completeScanning() {
        // The progress indicator is cleared again before the uuid is emitted.
        setProgress(ProgressType.Saving)
        // A draft document gets a real uuid before it is handed out
        if (document.uuid == DRAFT_DOCUMENT_UUID) {
            withContext(ioDispatcher) {
                // A draft gets a random uuid here, so the uuid sent out is never the draft marker.
                document.uuid = UUID.randomUUID().toString()
            }
        }
        clearProgress()
        savedUuidEvents.emit(document.uuid)
    }

    private suspend fun waitForNavAndOpenReview() {
        // Wait until the NavController has been attached.
        while (navController() == null) {
            // Polls every 50 ms; the loop ends with the scope if no controller is ever attached.
            delay(50)
        }
        if (configuration.showReviewScreenOnStart && document.pages.isNotEmpty() &&
            configuration.screens.review.enabled
        ) {
            navigateToScanImport(null)
        }
    }

    suspend fun reportMissingDocument(documentUuid: String) {
        showError("Document with given uuid=\"$documentUuid\" don't exist")
    }

    private suspend fun handleBackAction() {
        // An open dialog is closed first, unless it is persistent
        val dialog = dialogFlow.value
        if (dialog != null) {
            // A persistent dialog swallows the back press and stays open.
            if (!dialog.isPersistent) {
                dialogFlow.value = null
                if (loadingFlow.value) {
                    loadingFlow.value = false
                }
            }
            return
        }

        if (navController()?.currentBackStackEntry?.destination?.route?.contains("acknowledgement") == true) {
            return
        }

        // Leaving the review resets the mode to Default and refreshes the preview from the last
        // page.
        if (navController()?.currentBackStackEntry?.destination?.route?.contains("review") == true) {
            runBlocking {
                resetViewState()
            }
        }

        withContext(mainDispatcher) {
            val navController = navController()
            // navigateUp returns false at the root of the stack, where the flow itself is closed.
            if (navController == null || !navController.navigateUp()) {
                // Example: a draft with two pages asks for confirmation and sets loadingFlow; an
                // empty draft or a saved document cancels at once.
                if (document.uuid == DRAFT_DOCUMENT_UUID && document.pages.isNotEmpty()) {
                    loadingFlow.value = true
                    val cancelAlertDialog = configuration.screens.camera.cancelAlertDialog
                    cancelAlertDialog.actionButton.visible = false
                    showDialog(
                        AlertDialogState(
                            cancelAlertDialog,
                            actionButtonClose = false,
                            actionButtonClick = {
                                viewModelScope.launch(mainDispatcher) {
                                    discardDocument()
                                }
                            },
                            dismissClick = {
                                viewModelScope.launch(mainDispatcher) {
                                    loadingFlow.value = false
                                }
                            }
                        )
                    )
                } else {
                    eventFlow.emit(CancelEvent)
                }
            }
        }
    }

    private suspend fun checkEdgeDetectionLicense() {
        if (licenseChecker().checkLicenseStatus(LicenseFeature.EdgeDetection).not()) {
            eventFlow.emit(ErrorEvent("License is not valid or feature SdkFeature.EdgeDetection is not enabled"))
        }
    }

    /**
     * Deletes the stored document by its uuid, then emits the given event, CancelEvent by default,
     * and clears the loading flag.
     */
    private suspend fun discardDocument(event: FlowEvent = CancelEvent) {
        withContext(ioDispatcher) {
            documentApi.deleteDocument(document.uuid)
        }
        eventFlow.emit(event)
        loadingFlow.value = false
    }

    companion object {
        /**
         * Marks a document that has not been handed out; completeScanning replaces it and discard
         * paths delete it.
         */
        private const val DRAFT_DOCUMENT_UUID = "_draft_document_uuid_"
    }
}
