/*
 * Hosts a cropping session for one document: the Document for the configured uuid is built on the
 * IO dispatcher at construction and served as both document and pages. Screen events leave through
 * navigationEvents (errors, dismiss), refreshEvents (crop flushed) and errorFlow (the current
 * dialog). Back presses pass through goBackEvents and a throttle, then either clear an error or
 * dismiss the screen; persist saves the document on the IO dispatcher.
 */
package app.docscanner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.crop.InMemoryScanSession
import app.ui.compose.throttleLatest
import app.ui.components.GalleroDialogHandler
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@Suppress("MemberVisibilityCanBePrivate")
class DocScannerHostViewModel(
    /** Cropping configuration */
    val configuration: CroppingConfiguration,
    /** Encapsulates Document storage */
    private val documentStorage: DocumentStorage,
    /** Encapsulates PageStorage */
    private val pageFileStorage: PageFileStorage,
    /** Encapsulates IO logic */
    private val fileIOProcessor: FileIOProcessor,
    /** Encapsulates Document logic */
    private val documentApi: DocumentApi,
    private val ioDispatcher: CoroutineContext,
    private val backgroundDispatcher: CoroutineContext,
    private val mainDispatcher: CoroutineContext
) : ViewModel(), InMemoryScanSession, CroppingNavigator {

    /**
     * Blocks the constructing thread until the existence check finishes; a missing uuid only posts
     * an error, and a Document is still built for it.
     */
    override val document: Document = runBlocking(ioDispatcher) {
        val uuid = configuration.documentUuid
        if (!documentApi.isDocumentExist(uuid)) {
            reportMissingDocument(uuid)
        }
        Document(
            documentStorage,
            pageFileStorage,
            fileIOProcessor,
            uuid,
            false,
            Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT
        )
    }


    override suspend fun onEnter() {}

    override val pages: Document
        get() = document

    override suspend fun reportError(error: String) = showError(error)

    /** The crop is done: the screen is told through [refreshEvents]. */
    override suspend fun flush() = onRefresh()

    override suspend fun persist() = withContext(ioDispatcher) { document.saveSync() }

    val errorFlow = MutableStateFlow<GalleroDialogHandler?>(null)
    /**
     * Replay of one keeps the latest error or dismiss event, so an error posted during
     * construction still reaches a collector that subscribes later.
     */
    val navigationEvents = MutableSharedFlow<Any>(replay = 1)
    /**
     * There is no replay or buffer, so a refresh emitted while nothing collects is lost.
     */
    val refreshEvents = MutableSharedFlow<Any>()

    private val cropState = MutableStateFlow<Any?>(null)
    private val cropStateFlow: StateFlow<Any?> = cropState

    private val goBackEvents = MutableSharedFlow<Unit>(onBufferOverflow = BufferOverflow.SUSPEND)

    init {
        LoggerProvider.getLogger().d("DocScannerHostViewModel", "DocumentScannerHostViewModel created")
        // Throttled back requests either clear the shown error or dismiss the screen
        goBackEvents
            .throttleLatest(200)
            .onEach { processErrorState() }
            .launchIn(viewModelScope)
    }


    /**
     * Returns at once; the emit runs in viewModelScope and reaches processErrorState through the
     * throttle started in init.
     */
    override fun goBack() {
        viewModelScope.launch {
            goBackEvents.emit(Unit)
        }
    }


    private suspend fun emitRefreshEvent() {
        refreshEvents.emit(Unit)
    }

    override suspend fun onRefresh() {
        // Launches and returns immediately, so callers such as flush do not wait for the event to
        // be delivered.
        viewModelScope.launch {
            emitRefreshEvent()
        }
    }

    override fun showError(error: String) {
        viewModelScope.launch {
            LoggerProvider.getLogger().e("DocScannerHostViewModel", error)
            navigationEvents.emit(ShowErrorEvent(error))
        }
    }

    /**
     * For example, a shown error whose shouldLock is false is cleared by one back press, and the
     * next back press dismisses; a locking error stays, and every back press does nothing while it
     * is shown.
     */
    private suspend fun processErrorState() {
        val error = errorFlow.value
        if (error != null) {
            if (!error.shouldLock) {
                errorFlow.value = null
            }
        } else {
            navigationEvents.emit(DismissAction)
        }
    }

    suspend fun reportMissingDocument(uuid: String) {
        showError("Document with given uuid=\"${uuid}\" don't exist")
    }


    companion object
}
