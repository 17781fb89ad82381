/*
 * Holds the flows the camera view observes, plus a private list of snapped draft pages. Pictures
 * are saved, and filtered if needed, on the background dispatcher, then appended to the list
 * inside viewModelScope. The screen can close in three ways. closeWithPages finalises the drafts
 * into CloseSnapping. onCancelClicked removes them and sends Cancel. finish sends an event without
 * touching them. Each path reaches the activity through navigate from the Router delegate.
 */
package io.gallero.sdk.ui.view.camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The document scanner's state: snapped pictures become draft pages (filtered when a default
 * filter is set); a single-page scan or the page limit closes the screen with the stored pages,
 * cancel drops the drafts, and a licence failure stops the frames and closes as invalid licence.
 */
class DocumentScannerCameraViewModel(
    override val scanner: DocumentScanner,
    private val saveTakenPictureUseCase: SaveTakenPictureUseCase,
    private val filterDraftDocumentPageUseCase: FilterDraftDocumentPageUseCase,
    private val removeDraftPageUseCase: RemoveDraftPageUseCase,
    private val finalizePagesUseCase: FinalizePagesUseCase,
    private val dispatchersProvider: IDispatchersProvider
) : ViewModel(), ICameraView.ViewModel, Router by RouterImpl() {

    override val cameraOpened = MutableStateFlow(false)
    /**
     * Set to true before each closing navigation, and nothing here sets it back.
     */
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val multiPage = MutableStateFlow(false)
    override val autoSnapping = MutableStateFlow(true)
    override val forceUserGuidance = MutableStateFlow(false)
    override val pictureProcessing = MutableStateFlow(false)
    override val detectionStatus = MutableStateFlow<DocumentDetectionStatus?>(null)
    override val requiredAspectRatio = MutableStateFlow<List<AspectRatio>>(emptyList())
    override val snappedPagesCount = MutableStateFlow(0)
    override val autosnapSensitivity = MutableStateFlow<Float?>(null)
    override val ignoreOrientationMistmatch = MutableStateFlow(false)
    override val shutterSoundEnabled = MutableStateFlow(true)
    /**
     * The buffer of one lets onKeyEvent's tryEmit succeed without suspending. A second press while
     * one is still buffered is dropped.
     */
    override val snapEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    override var shutterButtonHidden = false

    /** 0 means no limit. */
    var maxNumberOfPages = 0
    /**
     * Key code of the snap key. When it is null, onKeyEvent never matches and no key snaps.
     */
    var hardwareSnapButton: Int? = null
    var defaultPageFilter: ParametricFilter? = null
    /**
     * Passed with each saved picture; createDocument is on by default.
     */
    var pageConfiguration = PageStorageProcessor.Configuration(createDocument = true)

    /**
     * Draft pages in snap order. The list is cleared after each finalise or cancel.
     */
    private val pages = mutableListOf<Page>()

    override fun onAutoSnappingClicked() {
        autoSnapping.value = !autoSnapping.value
    }

    override fun onCancelClicked() {
        // The drafts are removed before Cancel is sent. A copy of the list is passed so that
        // clearing it cannot change what is being removed.
        viewModelScope.launch {
            withContext(dispatchersProvider.background) { removeDraftPageUseCase(pages.toList()) }
            pages.clear()
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onSavePagesClicked() {
        closeWithPages()
    }

    override fun onMultiPageClicked() {
        multiPage.value = !multiPage.value
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun updateScanningStatus(status: DocumentDetectionStatus) {
        detectionStatus.value = status
    }

    override fun onLicenseInvalid() {
        finish(CommonNavigationEvent.InvalidLicense)
    }

    override fun onCameraOpened() {
        // Nothing to track: the view re-applies flash and arms the shutter itself.
    }

    override fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        // Set while a picture is saved and cleared once it has been added.
        pictureProcessing.value = true
        viewModelScope.launch {
            val page = withContext(dispatchersProvider.background) {
                val draft = saveTakenPictureUseCase(image, pageConfiguration)
                // When defaultPageFilter is null, the saved draft is kept as it is. Otherwise the
                // filtered page is used in its place.
                defaultPageFilter?.let { filterDraftDocumentPageUseCase(draft, it) } ?: draft
            }
            pages += page
            snappedPagesCount.value = pages.size
            pictureProcessing.value = false
            // For example, single-page closes after the first page. Multi-page with
            // maxNumberOfPages 3 closes on the third page. With 0, only Save closes it.
            if (!multiPage.value || (maxNumberOfPages > 0 && pages.size >= maxNumberOfPages)) closeWithPages()
        }
    }

    /** Closes with what was snapped so far, or as cancelled when nothing was. */
    fun onFinishCurrentState() {
        if (pages.isEmpty()) onCancelClicked() else closeWithPages()
    }

    /** The hardware snap key takes a picture; other keys are left to the activity. */
    fun onKeyEvent(keyCode: Int): Boolean {
        if (hardwareSnapButton != keyCode) return false
        snapEvent.tryEmit(Unit)
        return true
    }

    fun pause() {
        cameraOpened.value = false
    }

    private fun closeWithPages() {
        // Frames stop at once, before finalising starts in the background. The navigation carries
        // the finalised pages and the current toggles.
        stopNewFrames.value = true
        viewModelScope.launch {
            val stored = withContext(dispatchersProvider.background) { finalizePagesUseCase(pages.toList()) }
            pages.clear()
            navigate(DocumentScannerNavigationEvent.CloseSnapping(stored, DocumentScannerSettings(autoSnapping.value, multiPage.value, flash.value)))
        }
    }

    private fun finish(event: Event) {
        stopNewFrames.value = true
        // Unlike the other exits, this one leaves the draft pages as they are.
        viewModelScope.launch { navigate(event) }
    }
}
