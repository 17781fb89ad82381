/*
 * Runs the document camera screen as a state machine held in captureState, a ScanState. Live
 * frames from the scanner frame handler reach resultHandler, which publishes detections while
 * scanning. A shutter photo or an imported image becomes a SavingState. It is added to
 * cameraSession's document, edge-detected, and then either analyzed for quality (PageCaptured) or
 * shown with snap feedback (ShowResultState, PagePreview); PagePreview saves or selects the page
 * and returns to Idle. One collector in observeScreenState reacts to each state, sets
 * processingFlag and pagesLocked, and starts that state's work. processingFlag,
 * introductionRequested and the session's loading flag together switch the frame handler on or
 * off.
 */
package app.scan.document

import alert.AlertDialogState
import analytics2.AnalyticsTracker
import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.viewModelScope
import app.camera.CameraViewModel
import app.camera.CaptureQualityPrioritization
import app.camera.DismissGuidanceAction
import app.camera.ScreenState
import app.scan.document.ScannerController.ViewState
import app.ui.components.CloseAction
import app.ui.compose.degreesToImageRotation
import app.ui.compose.toImageRotation
import appcontext.AppContextHolder
import image.ImageUtils
import io.gallero.page.PageImageSource
import io.gallero.sdk.analytics.AnalyticsEventFactory
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.process.DocumentQuality
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.process.DocumentQualityAnalyzerConfiguration
import io.gallero.sdk.process.DocumentQualityAnalyzerResult
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.document.configuration.AcknowledgementMode
import io.gallero.sdk.ui_v2.document.configuration.CameraScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import io.gallero.sdk.ui_v2.document.configuration.DocumentFlowAppearanceConfiguration
import io.gallero.sdk.ui_v2.document.configuration.PageSnapCheckMarkAnimation
import io.gallero.sdk.ui_v2.document.configuration.PageSnapFeedbackNone
import io.gallero.sdk.ui_v2.document.configuration.PageSnapFunnelAnimation
import io.gallero.sdk.ui_v2.document.configuration.UserGuidanceVisibility
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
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
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import licensing.LicenseFeature
import components.TakePictureAction
import components.ToggleFlashAction
import viewmodel.holder.CameraAction

/**
 * The zoom steps are fixed at 1.0 and 12.0. The capture quality setting reaches the base class by
 * serializing the configured value to JSON and parsing it into the camera module's own type.
 */
class DocumentCaptureViewModel(
    val config: CameraScreenConfiguration,
    val appearance: DocumentFlowAppearanceConfiguration,
    private val filter: ParametricFilter?,
    private val acknowledgmentMode: AcknowledgementMode,
    private val contentResolver: ContentResolver,
    private val cameraSession: ScannerController,
    documentScannerFrameHandler: DocumentScannerFrameHandler,
    val documentScanner: DocumentScanner,
    private val documentQualityAnalyzer: DocumentQualityAnalyzer,
    hasFlashlight: Boolean,
    private val ioDispatcher: CoroutineContext,
    private val backgroundDispatcher: CoroutineContext,
    private val soundController: SoundController,
    private val analyticsTracker: AnalyticsTracker,
    arguments: Bundle,
) : CameraViewModel(
    initialCameraModule = config.cameraConfiguration.cameraModule,
    initialZoomSteps = listOf(1.0, 12.0),
    defaultZoomFactor = config.cameraConfiguration.defaultZoomFactor,
    initialFlashEnabled = config.cameraConfiguration.flashEnabled,
    initialMinFocusDistanceLock = config.cameraConfiguration.minFocusDistanceLock,
    initialTouchToFocusEnabled = config.cameraConfiguration.touchToFocusEnabled,
    initialPinchToZoomEnabled = config.cameraConfiguration.pinchToZoomEnabled,
    initialPlayFlashOnSnap = config.captureFeedback.cameraBlinkEnabled,
    initialOrientationLockMode = appearance.orientationLockMode,
    initialCameraPreviewMode = config.cameraConfiguration.cameraPreviewMode,
    flashAvailable = hasFlashlight,
    initialFpsLimit = config.cameraConfiguration.fpsLimit,
    captureQualityPrioritization = CaptureQualityPrioritization.fromJson(
        config.cameraConfiguration.captureQualityPrioritization.toJson()
    ),
) {
    // Same handler the camera receives in attachCamera; applyScannerConfiguration switches it on
    // and off.
    val frameHandler = documentScannerFrameHandler
    // The state collector sets it true in UserGuidance, Detecting, LicenseError and LimitReached,
    // and false in the other states except InitialDelay, which leaves it unchanged.
    val pagesLocked = MutableStateFlow(false)
    // True in UserGuidance, Detecting and Processing; live frame detection runs only while it is
    // true.
    private val processingFlag = MutableStateFlow(false)

    // Whether auto snapping is enabled; the user can toggle it.
    private val autoSnappingEnabled = MutableStateFlow(config.cameraConfiguration.autoSnappingEnabled)

    // Current state of the capture flow.
    private val captureState = MutableStateFlow(getInitialState())

    // The capture state while the preview is enabled and the session is not paused, else the initial state.
    val scanState: StateFlow<ScanState> = combine(
        captureState, previewEnabled, cameraSession.loadingFlow
    ) { state, enabled, paused ->
        if (enabled && !paused) state else getInitialState()
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = getInitialState()
    )

    // The session's page count, passed through unchanged.
    val currentPage = cameraSession.pageCountFlow

    // The session's preview URI string, passed through unchanged.
    val cameraStatus = cameraSession.previewUriFlow

    // Latest detected frame while detection is active.
    val detectionResult = MutableStateFlow<DocumentScannerFrameHandler.DetectedFrame?>(null)

    // The unbounded extra buffer lets resultHandler emit inside runBlocking without suspending;
    // null marks a frame result without a payload.
    val frameResults = MutableSharedFlow<DocumentScannerFrameHandler.DetectedFrame?>(
        extraBufferCapacity = Int.MAX_VALUE
    )

    // Non-null only while the state is ShowResultState, so the UI can animate that bitmap.
    val previewBitmap: StateFlow<PreviewBitmap?> = captureState.map { state ->
        (state as? ShowResultState)?.previewBitmap
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = null,
    )

    // True only while the state is SavingState.
    val nativeSaving = captureState.map { state ->
        state is SavingState
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = false,
    )

    // UserGuidance counts as not auto snapping even with the toggle on. Example: toggle on and
    // state Detecting gives true; toggle on and state Idle gives false.
    val autoSnappingFlow: StateFlow<Boolean> = combine(autoSnappingEnabled, captureState) { enabled, state ->
        enabled && state is Detecting
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = false,
    )

    // Polygon drawing enabled flag.
    val polygonVisible = combine(autoSnappingEnabled, captureState) { autoCaptureEnabled, state ->
        state is Detecting && (
                config.polygon.visibility == UserGuidanceVisibility.ENABLED ||
                        config.polygon.visibility != UserGuidanceVisibility.DISABLED &&
                        config.polygon.visibility == UserGuidanceVisibility.AUTO_CAPTURE_ONLY
                        && autoCaptureEnabled
                )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = false,
    )

    // Outside auto snapping the shutter stays enabled; during auto snapping the configuration
    // decides. It starts false until the first mapped value arrives.
    val shutterButtonEnabled = autoSnappingFlow.map { autoSnapping ->
        !autoSnapping || config.bottomBar.shutterButton.enabledInAutoSnappingMode
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = false,
    )

    // Written only by refreshReadyFlag.
    val shutterButtonReady = MutableStateFlow(true)

    // Called for each live frame result; the lambda returns false after updating detectionResult,
    // frameResults and, when needed, captureState.
    private val resultHandler = DocumentScannerFrameHandler.ResultHandler { result ->
        if (result is FrameResult.FramePayload) {
            // Detections are published only in Detecting, UserGuidance and Processing; in any
            // other state the last detection is cleared so no stale polygon remains.
            if (captureState.value !is Detecting && captureState.value !is UserGuidance &&
                captureState.value !is Processing
            ) {
                detectionResult.value = null
            } else {
                // runBlocking blocks the calling thread until the value is set and emitted, so
                // each frame is published before the handler returns.
                runBlocking(viewModelScope.coroutineContext) {
                    // Assumes every payload holds a DetectedFrame; any other type throws a
                    // ClassCastException.
                    val frame = result.value as DocumentScannerFrameHandler.DetectedFrame
                    detectionResult.value = frame
                    frameResults.emit(frame)
                }
            }
            // Leave user guidance as soon as a document is detected.
            if (captureState.value is UserGuidance &&
                (result.value as DocumentScannerFrameHandler.DetectedFrame).detectionStatus.isDetectionOk()
            ) {
                // Only the statuses listed in isDetectionOk count. For example, OK_BUT_TOO_DARK
                // ends guidance, while ERROR_NOTHING_DETECTED keeps it.
                captureState.value = Detecting
            }
        } else {
            // A result without a payload clears the detection and emits null, so frameResults
            // subscribers also see the loss.
            detectionResult.value = null
            runBlocking(viewModelScope.coroutineContext) {
                frameResults.emit(null)
            }
        }
        false
    }

    // While true, the frame handler is disabled (see applyScannerConfiguration).
    // requestIntroduction and updateUserGuidance set it; dismissIntroDialog clears it.
    val introductionRequested = MutableStateFlow(false)

    // applyScannerConfiguration runs first, so the scanner and quality analyzer are configured
    // before any collector can drive a capture. The previewUri collector turns each picked import
    // into a SavingState.
    init {
        applyScannerConfiguration()
        observeScreenState()
        cameraSession.previewUri.onEach { savePendingAnimation(it) }.launchIn(viewModelScope)
        observeSessionState()
        observeScanFlow()
    }

    // Starts with a delay state when an initial scan delay is configured.
    private fun getInitialState(): ScanState = when {
        // The flag passed to InitialDelay is the inverse of viewfinder visibility. With
        // initialScanDelay at 0 or less, the flow starts directly in Idle.
        config.timeouts.initialScanDelay > 0 -> InitialDelay(!config.viewFinder.visible)
        else -> Idle
    }

    // Each handler is removed before it is added, so repeated calls do not stack registrations.
    fun attachCamera(camera: IGalleroCameraView) {
        camera.removeFrameHandler(frameHandler)
        camera.addFrameHandler(frameHandler)
        frameHandler.removeResultHandler(resultHandler)
        frameHandler.addResultHandler(resultHandler)
    }

    // Adds the image to the document, right after the selected page if there is one.
    private fun addImage(image: Bitmap): Page = with(cameraSession) {
        // The session's selection decides where the image goes; only the Default case returns
        // early from the with block.
        val pageId = when (val selection = viewState.value) {
            // Without a selection, the image is appended after rotateAndScaleBitmap with 0
            // degrees; the other paths pass the image in unchanged.
            ViewState.Default -> return document.addPage(
                ImageUtils.rotateAndScaleBitmap(image, 0)
            )
            is ViewState.RetakePage -> selection.pageId
            is ViewState.AddPage -> selection.pageId
        }
        // indexOfFirst yields -1 when no page has the selected id.
        val currentPageIndex = document.pages.indexOfFirst { page ->
            page.uuid == pageId
        }
        // Example: if the selected page is at index 2, the new page goes to index 3. An id no
        // longer in the document falls back to appending.
        if (currentPageIndex != -1) {
            // Add page after current position.
            document.insertPage(image, currentPageIndex + 1)
        } else {
            document.addPage(image)
        }
    }

    private fun observeScreenState() {
        // Two collectors run in viewModelScope: one reacts to the screen becoming active, the
        // other to each capture state.
        this.viewModelScope.let { scope ->
            screenState.onEach { screen ->
                if ((captureState.value == LimitReached || captureState.value == LicenseError)
                    && screen == ScreenState.Active) {
                    // Returning to Idle makes the state collector rerun updateUserGuidance, which
                    // sets LimitReached again if no page can be added.
                    captureState.value = Idle
                }
            }.launchIn(scope)

            // Handlers run inside the collector. While a suspending handler such as a delay or
            // image processing runs, the StateFlow conflates newer states set in the meantime, and
            // only the latest is seen afterwards.
            captureState.onEach { state ->
                when (state) {
                    is ShowResultState -> {
                        processingFlag.value = false
                        pagesLocked.value = false
                        detectionResult.value = null
                    }
                    is InitialDelay -> awaitInitialScanDelay()
                    is Idle -> {
                        detectionResult.value = null
                        processingFlag.value = false
                        pagesLocked.value = false
                        // Idle does not rest: updateUserGuidance moves it on to LimitReached,
                        // UserGuidance or Detecting.
                        updateUserGuidance()
                    }
                    is UserGuidance, is Detecting -> {
                        processingFlag.value = true
                        pagesLocked.value = true
                    }
                    is Processing -> {
                        processingFlag.value = true
                        pagesLocked.value = false
                    }
                    is PageCaptured -> {
                        processingFlag.value = false
                        pagesLocked.value = false
                        processPageCapture(state)
                    }
                    is SavingState -> {
                        processingFlag.value = false
                        pagesLocked.value = false
                        // saveCapturedBitmap turns the bitmap into a page and normally moves on to
                        // PageCaptured, ShowResultState or PagePreview.
                        saveCapturedBitmap(state)
                    }
                    is LicenseError, is LimitReached -> {
                        processingFlag.value = false
                        // Pages stay locked while the license or the page limit blocks capture.
                        pagesLocked.value = true
                        detectionResult.value = null
                    }
                    is PagePreview -> {
                        processingFlag.value = false
                        pagesLocked.value = false
                        detectionResult.value = null
                        // runAutoSnapLoop stores or selects the page and moves the state back to
                        // Idle or on to LimitReached.
                        runAutoSnapLoop(state)
                    }
                }
            }.launchIn(scope)
        }
    }

    // Delays the scanning for the configured time, then activates it.
    private suspend fun awaitInitialScanDelay() {
        // delay takes milliseconds here; the state stays InitialDelay until it ends.
        config.timeouts.initialScanDelay.let { delay(it) }
        captureState.value = Idle
    }

    // Stores the captured page in the session and returns to scanning, the review or the page limit.
    private suspend fun runAutoSnapLoop(state: PagePreview): Unit = withContext(backgroundDispatcher) {
        processingFlag.value = false
        pagesLocked.value = false
        val page = state.page

        val pageSelection = cameraSession.viewState.value
        // Retaking a page cancels scanning and selects the new page without saving the document;
        // the next Idle step then recomputes guidance.
        if (pageSelection is ViewState.RetakePage) {
            cameraSession.cancelScanning()
            cameraSession.selectPage(page.uuid)
            captureState.value = Idle
            return@withContext
        }
        // After an added page, the new page becomes the selection, so addImage inserts a further
        // capture after it.
        if (pageSelection is ViewState.AddPage) {
            cameraSession.selectPage(page.uuid)
            captureState.value = Idle
            return@withContext
        }
        // With review after each scan, the selection is cleared and the document is not saved
        // here.
        if (config.openReviewAfterEachScan) {
            cameraSession.selectPage(null)
            captureState.value = Idle
            return@withContext
        }

        // Stop scanning if page count has been exceeded.
        if (cameraSession.remainingPagesCount() <= 0) {
            // The selection is cleared before the state shows the limit.
            cameraSession.selectPage(null)
            captureState.value = LimitReached
            return@withContext
        }

        // Auto snapping.
        if (autoSnappingEnabled.value) {
            // Waits the configured auto snapping delay, taken as milliseconds, before saving and
            // returning to Idle.
            delay(config.cameraConfiguration.autoSnappingDelay.toLong())
        }
        // Only plain captures reach this save; the early returns above skip it.
        cameraSession.saveDocument()
        captureState.value = Idle
    }

    // SnapAction reaches processAction, which finishes the scanning session; in any other state
    // the call does nothing.
    fun requestSnapIfReady() {
        when (captureState.value) {
            is Detecting, is UserGuidance -> {
                onAction(SnapAction)
            }
            else -> {
                // Ignore any event when we are not in detection mode.
            }
        }
    }

    fun onScreenShown() {}

    // Checks run in order: page limit, hidden scan assistance overlay, first-time guidance, and
    // otherwise plain detection. Example: with no pages remaining, LimitReached wins even if
    // guidance was never shown.
    private suspend fun updateUserGuidance() { when {
        canCaptureMore().not() -> {
            captureState.value = LimitReached
        }
        config.scanAssistanceOverlay.visible.not() -> {
            captureState.value = Detecting
        }
        userGuidanceShown.not() -> {
            captureState.value = UserGuidance(!config.viewFinder.visible)
            // Once guidance is marked as shown, later Idle steps go straight to Detecting.
            userGuidanceShown = true
            if (config.introduction.showAutomatically) {
                introductionRequested.value = true
            }
        }
        else -> {
            captureState.value = Detecting
        }
    } }

    // processAction maps CaptureAction to requestIntroduction.
    fun onIntroIconClicked() {
        onAction(CaptureAction)
    }

    // Handle external shutter button presses.
    fun handleHardwareKey(keyEvent: KeyEvent): Boolean = when {
        // Volume keys take a picture only when hardware capture is enabled and auto snapping does
        // not block the shutter; true reports the key as handled.
        config.cameraConfiguration.captureWithHardwareButtonsEnabled &&
                (autoSnappingFlow.value.not() ||
                        config.bottomBar.shutterButton.enabledInAutoSnappingMode) -> {
            when (keyEvent.keyCode) {
                KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP -> {
                    viewModelScope.launch { toggleSnap() }
                    true
                }
                else -> false
            }
        }
        else -> false
    }

    // DiscardAction clears the page selection when the document has pages.
    fun onPagesPreviewClicked() {
        onAction(DiscardAction)
    }

    fun resetSession() {
        viewModelScope.launch { cameraSession.saveDocument() }
    }

    fun onShowPreviewRequested() {
        viewModelScope.launch {
            // The save runs first; if the state has meanwhile left ShowResultState, no preview
            // follows.
            cameraSession.saveDocument()

            // Move from the result animation on to the preview of its page.
            val value = captureState.value
            if (value is ShowResultState) {
                // PagePreview then runs runAutoSnapLoop, which can save the document again.
                captureState.value = PagePreview(value.page)
            }
        }
    }

    // Adds the captured bitmap as a page, detects the document on it and hands the page on.
    private suspend fun saveCapturedBitmap(capture: SavingState): Unit = withContext(backgroundDispatcher) {
        processingFlag.value = false
        pagesLocked.value = false
        // Place the extracted bitmap onto the document.
        val newPage = with(capture.bitmap) {
            // The capture bitmap is recycled right after addImage, so SavingState's bitmap must
            // not be read afterwards.
            addImage(this).also { recycle() }
        }
        // A manual snap without auto crop keeps the whole image: only the capture rotation is
        // applied, and edge detection and the license checks below are skipped.
        if (capture.imageSource == PageImageSource.MANUAL_SNAP && !config.cameraConfiguration.autoCropOnManualSnap) {
            newPage.apply(capture.imageOrientation.degreesToImageRotation())
            newPage.setSource(capture.imageSource)
            handleNewPage(newPage, capture.analyzeDocumentQualityAfterScan)
            return@withContext
        }
        // Both licenses are checked. A failure shows an error and returns without changing the
        // state, after the page has already been added.
        if (AppContextHolder.licenseChecker().checkLicenseStatus(LicenseFeature.EdgeDetectionUI).not()) {
            cameraSession.showError("License is not valid or Feature SdkFeature.EdgeDetectionUI || SdkFeature.ImageProcessing not licensed!")
            return@withContext
        }
        if (AppContextHolder.licenseChecker().checkLicenseStatus(LicenseFeature.ImageProcessing).not()) {
            cameraSession.showError("License is not valid or Feature SdkFeature.EdgeDetectionUI || SdkFeature.ImageProcessing not licensed!")
            return@withContext
        }

        val originalImage = newPage.originalImage
        // A page without its original image goes to LicenseError instead of on to detection.
        if (originalImage == null) {
            captureState.value = LicenseError
            return@withContext
        }

        // Scan the document on the snapped image without aspect ratio restrictions.
        with(documentScanner.copyCurrentConfiguration().parameters) {
            // Empty aspect ratios drop any restriction; the changed parameters stay on
            // documentScanner after this call.
            aspectRatios = emptyList()
            documentScanner.setParameters(this)
        }

        // A null result means nothing was detected and is handled below.
        val detection = documentScanner.scanFromBitmap(originalImage)
        if (detection != null) {
            // An empty normalized polygon falls back to the full image polygon; the configured
            // filter, if any, is applied as a one-element list.
            newPage.apply(
                capture.imageOrientation.degreesToImageRotation(),
                detection.pointsNormalized.takeUnless { points ->
                    points.isEmpty()
                } ?: PolygonHelper.getFullPolygon(),
                filter?.let { listOf(it) }
            )
            newPage.setDocumentDetectionStatus(detection.status)
        } else {
            newPage.apply(
                capture.imageOrientation.degreesToImageRotation(),
                PolygonHelper.getFullPolygon()
            )
            // Without a detection, the page keeps the full image and is marked
            // ERROR_NOTHING_DETECTED.
            newPage.setDocumentDetectionStatus(DocumentDetectionStatus.ERROR_NOTHING_DETECTED)
        }
        newPage.setSource(capture.imageSource)
        // handleNewPage sends the page to quality analysis or straight to snap feedback.
        handleNewPage(newPage, capture.analyzeDocumentQualityAfterScan)
    }

    // Imports the image behind the given uri as a new page.
    private suspend fun savePendingAnimation(uri: Uri?) {
        // A null uri is ignored, runCatching swallows a failure to open the stream, and an
        // undecodable image is dropped, so only decodable images become pages.
        if (uri != null) {
            withContext(backgroundDispatcher) {
                val bitmap = runCatching { contentResolver.openInputStream(uri) }.getOrNull()
                    ?.use { BitmapFactory.decodeStream(it) }
                if (bitmap != null) {
                    // Imports on this path are always analyzed after scan, with orientation 0 and
                    // source IMPORTED.
                    onBitmapCaptured(bitmap, true, 0, PageImageSource.IMPORTED)
                }
            }
        }
    }

    // Analyzes the quality of the captured page, reports it and acknowledges or stores the page.
    private suspend fun processPageCapture(capture: PageCaptured): Unit = withContext(backgroundDispatcher) {
        processingFlag.value = false
        pagesLocked.value = false
        val page = capture.page

        // Verify that the `ImageProcessing` option is licensed.
        if (AppContextHolder.licenseChecker().checkLicenseStatus(LicenseFeature.ImageProcessing).not()) {
            // A missing license both shows an error and moves the state to LicenseError, which
            // locks pages and clears detection.
            cameraSession.showError("License is not valid or Feature SdkFeature.ImageProcessing not licensed!")
            captureState.value = LicenseError
            return@withContext
        }

        // The preview bitmap is read on the IO dispatcher and may be null.
        val bitmap = withContext(ioDispatcher) {
            page.selectPreviewBitmap()
        }

        // Analyze the page image, if there is one.
        val result = bitmap?.let {
            // Without a bitmap, the fallback result has documentFound false and quality null, so
            // no rotation is applied and the score is 0.
            withContext(backgroundDispatcher) {
                analyzeQuality(it)
            }
        } ?: DocumentQualityAnalyzerResult(false, null, null, emptyList(), null)

        // Auto rotate the image.
        if (config.autoRotateImages && result.documentFound) {
            // A null orientation counts as 0.0. Any rotation other than none is applied to the
            // page.
            val rotation = result.orientation.run {
                this ?: 0.0
            }.run(Double::toImageRotation)
            when (rotation) {
                ImageRotation.NONE -> { /* No rotation needed */
                }
                else -> page.apply(rotation)
            }
        }

        // Evaluate the page quality.
        val scoreAchieved = result.quality?.score() ?: 0
        // Scores run from 1 to 5; a null quality scores 0 and so fails any minimum. Example: GOOD
        // scores 4 and passes a REASONABLE minimum of 3.
        val minimalQualityScore = config.acknowledgement.minimumQuality.score()
        val meetsMinimalQuality = scoreAchieved >= minimalQualityScore

        // Imported pages and captured pages use different factory events; the event value is the
        // quality name or DOCUMENT_NOT_DETECTED.
        val event = if (page.source == PageImageSource.IMPORTED) {
            AnalyticsEventFactory.b()
        } else {
            AnalyticsEventFactory.e()
        }
        event.setValues(
            listOf(result.quality?.name ?: "DOCUMENT_NOT_DETECTED")
        )
        analyticsTracker.emit(event)

        // Two cases insert the page with its quality and return to Idle: quality met with ALWAYS,
        // or quality not met with any mode but NONE. Two cases go to snap feedback: quality met
        // with another mode, or quality not met with NONE.
        when {
            meetsMinimalQuality -> {
                when (acknowledgmentMode) {
                    AcknowledgementMode.ALWAYS -> {
                        captureState.value = Idle
                        page.setDocumentQuality(result.quality)
                        cameraSession.insertPage(page)
                    }
                    else -> {
                        applySnapFeedback(page, 0)
                    }
                }
            }
            else -> {
                when (acknowledgmentMode) {
                    AcknowledgementMode.NONE -> {
                        applySnapFeedback(page, 0)
                    }
                    else -> {
                        captureState.value = Idle
                        page.setDocumentQuality(result.quality)
                        cameraSession.insertPage(page)
                    }
                }
            }
        }
    }

    // A null analyzer result becomes an empty result with documentFound false.
    private suspend fun analyzeQuality(bitmap: Bitmap): DocumentQualityAnalyzerResult =
        withContext(backgroundDispatcher) {
            documentQualityAnalyzer.analyzeOnBitmap(bitmap, 0)
                ?: DocumentQualityAnalyzerResult(false, null, null, emptyList(), null)
        }

    // Guards run in order. Only UserGuidance or Detecting may snap. A full document in the default
    // view shows the limit dialog instead. Auto snapping blocks the snap unless the shutter is
    // allowed then. Only after all three is the base toggleSnap called.
    override suspend fun toggleSnap() {
        if (captureState.value !is UserGuidance && captureState.value !is Detecting) {
            return
        }

        // Verify automatic page limit.
        if (cameraSession.viewState.value is ViewState.Default &&
            cameraSession.remainingPagesCount() <= 0) {
            showLimitReachedDialog()
            return
        }

        if (autoSnappingFlow.value && !config.bottomBar.shutterButton.enabledInAutoSnappingMode) {
            return
        }
        super.toggleSnap()
    }

    // AutoSnapToggleAction flips the toggle, which updates autoSnappingFlow, polygonVisible and
    // shutterButtonEnabled; unlisted actions are ignored here.
    override suspend fun processAction(action: CameraAction) {
        when (action) {
            CaptureAction -> requestIntroduction()
            AutoSnapToggleAction -> autoSnappingEnabled.value = !autoSnappingEnabled.value
            DiscardAction -> {
                if (cameraSession.document.pages.isNotEmpty()) {
                    cameraSession.selectPage(null)
                }
            }
            SnapAction -> {
                cameraSession.finishScanning()
            }
            else -> {}
        }
    }

    fun dismissIntroDialog() {
        introductionRequested.value = false
    }

    suspend fun requestIntroduction() {
        introductionRequested.value = true
    }

    // Sets PageCaptured, so the state collector starts processPageCapture for this page.
    suspend fun requestPagePreview(page: Page) {
        captureState.value = PageCaptured(page)
    }

    private suspend fun onBitmapCaptured(
        bitmap: Bitmap,
        analyzeAfterScan: Boolean,
        imageOrientation: Int,
        imageSource: PageImageSource
    ) {
        // The state collector picks up SavingState and runs saveCapturedBitmap.
        captureState.value = SavingState(
            bitmap = bitmap,
            analyzeDocumentQualityAfterScan = analyzeAfterScan,
            imageSource = imageSource,
            imageOrientation = imageOrientation
        )
    }

    // True from saving through the page preview step, including the snap animation.
    fun isCaptureInProgress(): Boolean =
        captureState.value is ShowResultState || captureState.value is SavingState ||
                captureState.value is PageCaptured || captureState.value is PagePreview

    override fun onPictureTaken(image: ByteArray, data: CaptureInfo) {
        // A photo taken while scanning switches to Processing, which keeps detection running but
        // unlocks pages.
        if (captureState.value is UserGuidance || captureState.value is Detecting) {
            captureState.value = Processing
        }
        // In any other state, the image is dropped and the state is reset to Idle, unless a
        // capture is already being handled.
        if (captureState.value !is Processing && captureState.value !is Detecting) {
            if (!isCaptureInProgress()) {
                captureState.value = Idle
            }
            return
        }
        // Decoding runs on the background dispatcher after the bleep; an undecodable image moves
        // the state to LicenseError.
        viewModelScope.launch(backgroundDispatcher) {
            soundController.playBleepSound()
            val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
            if (bitmap == null) {
                captureState.value = LicenseError
                return@launch
            }
            // Quality analysis is requested when acknowledgement is on or auto rotation needs the
            // analyzer's orientation.
            onBitmapCaptured(
                bitmap = bitmap,
                analyzeAfterScan = acknowledgmentMode != AcknowledgementMode.NONE || config.autoRotateImages,
                imageOrientation = data.imageOrientation,
                imageSource = if (data.isCapturedAutomatically) PageImageSource.AUTO_SNAP else PageImageSource.MANUAL_SNAP
            )
        }
    }

    fun onPageLimitCheck() {
        when (captureState.value) {
            is Detecting, is UserGuidance -> onAction(DismissGuidanceAction)
            else -> { }
        }
        when (captureState.value) {
            // In LimitReached, the dialog is shown from a new coroutine.
            LimitReached -> {
                viewModelScope.launch {
                    showLimitReachedDialog()
                }
            }
            else -> {}
        }
    }

    fun onSnapModeClicked() {
        onAction(AutoSnapToggleAction)
    }

    fun onPermissionDeny() {
        onAction(CloseAction)
    }

    private suspend fun showLimitReachedDialog() {
        // Both buttons are hidden on the configuration object itself, so the change stays for
        // later dialogs.
        config.limitReachedAlertDialog.apply {
            actionButton.visible = false
            cancelButton.visible = false
        }.let {
            cameraSession.showDialog(
                AlertDialogState(
                    dialog = it,
                    dismissClick = {
                        viewModelScope.launch {
                            // Dismissing the dialog saves the document.
                            cameraSession.saveDocument()
                        }
                    }
                )
            )
        }
    }

    // Return whether another page can be added.
    private suspend fun canCaptureMore(): Boolean =
        cameraSession.remainingPagesCount() > 0 ||
                cameraSession.viewState.value is ViewState.RetakePage

    // With analysis, the page goes to PageCaptured; without it, snap feedback is shown with 0.
    private suspend fun handleNewPage(page: Page, analyzeAfterScan: Boolean) {
        when {
            analyzeAfterScan -> requestPagePreview(page)
            else -> applySnapFeedback(page, 0)
        }
    }

    // Apply visual feedback on the captured data.
    private fun applySnapFeedback(page: Page, quality: Int) {
        // Animated modes need documentPreviewImage; when it is null, the state is left as it is.
        // The quality argument is stored as the preview's imageOrientation, and every caller here
        // passes 0.
        when (config.captureFeedback.snapFeedbackMode) {
            is PageSnapFunnelAnimation, is PageSnapCheckMarkAnimation -> {
                // Ensure that the snapshot is available before initiating the animation.
                page.documentPreviewImage?.let {
                    captureState.value = ShowResultState(
                        previewBitmap = PreviewBitmap(
                            bitmap = it,
                            imageOrientation = quality
                        ),
                        page = page
                    )
                }
            }
            is PageSnapFeedbackNone -> {
                // Skip animation.
                captureState.value = PagePreview(page)
            }
            else -> {
                // Don't initiate snap visualization on an unknown feedback mode.
            }
        }
    }

    // Whether the detection status counts as a detected document.
    fun DocumentDetectionStatus.isDetectionOk() =
        this == DocumentDetectionStatus.OK_BUT_OFF_CENTER ||
                this == DocumentDetectionStatus.OK ||
                this == DocumentDetectionStatus.OK_BUT_BAD_ANGLES ||
                this == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO ||
                this == DocumentDetectionStatus.OK_BUT_TOO_SMALL ||
                this == DocumentDetectionStatus.OK_BUT_ORIENTATION_MISMATCH ||
                this == DocumentDetectionStatus.OK_BUT_TOO_DARK

    // The frame handler is enabled only when processingFlag is true, no introduction is requested
    // and the session is not loading. Example: Detecting with the introduction open keeps it off.
    private fun applyScannerConfiguration() {
        // Propagate paused state into the embedded scanner frame handler reactively
        combine(
            processingFlag, introductionRequested, cameraSession.loadingFlow
        ) { active, introductionShown, paused ->
            frameHandler.setEnabled(active && !introductionShown && !paused)
        }.launchIn(viewModelScope)

        // Apply sound controller parameters
        soundController.setVibrationEnabled(config.vibration.enabled)

        // Apply the scanner parameters configured by the caller.
        documentScanner.setParameters(config.scannerParameters)

        // Configure the quality analyzer to rotate images if requested.
        documentQualityAnalyzer.setConfiguration(
            DocumentQualityAnalyzerConfiguration(
                autoRotationEnabled = config.autoRotateImages,
            )
        )
    }

    // Runs on every page count or selection change and once at startup through observeScanFlow;
    // any selection other than a retake makes the shutter ready.
    private suspend fun refreshReadyFlag(selected: ViewState?): Unit = when (selected) {
        is ViewState.RetakePage -> {
            // For a replace selection, ready only when cameraSession.scanLimit() returns
            // exactly 1.
            shutterButtonReady.value = cameraSession.scanLimit() == 1
        }
        else -> {
            shutterButtonReady.value = true
        }
    }

    // Any change of selection or page count, including the first values combine sees, sets Idle,
    // so the state collector recomputes guidance and the page limit.
    private fun observeSessionState() {
        combine(
            cameraSession.viewState,
            cameraSession.pageCountFlow
        ) { _, _ -> }.onEach {
            captureState.value = Idle
        }.launchIn(viewModelScope)
    }

    // Keeps shutterButtonReady in step with the session's page count and selection.
    private fun observeScanFlow() {
        combine(cameraSession.pageCountFlow, cameraSession.viewState) { _, selection ->
            refreshReadyFlag(selection)
        }.launchIn(viewModelScope)

        // Always run initial adjustments on the `ready` flag
        viewModelScope.launch {
            refreshReadyFlag(cameraSession.viewState.value)
        }
    }

    // Higher is better; these numbers compare a page's quality with
    // config.acknowledgement.minimumQuality.
    private fun DocumentQuality.score(): Int = when (this) {
        DocumentQuality.VERY_POOR -> 1
        DocumentQuality.POOR -> 2
        DocumentQuality.REASONABLE -> 3
        DocumentQuality.GOOD -> 4
        DocumentQuality.EXCELLENT -> 5
    }

    // Selects the preview bitmap that matches the session's analysis mode.
    private fun Page.selectPreviewBitmap(): Bitmap? = when (cameraSession.getAnalysisMode()) {
            // FILTERED_DOCUMENT reads the filtered document image; every other mode reads the
            // unfiltered one.
            DocumentAnalysisMode.FILTERED_DOCUMENT -> documentImage
            else -> unfilteredDocumentImage
        }

    // No replay and no buffer: emit suspends until every current subscriber takes the frame, and
    // returns at once when there are none.
    val frameEvents = MutableSharedFlow<FrameHandler.Frame>()
    // Set true by the first frame payload in onFrameResult and not reset here.
    val isCameraOpened = MutableStateFlow(false)
    // Feeds only gesturePolygonVisibility and is separate from the user's autoSnappingEnabled
    // toggle.
    val isAutoSnappingEnabled = MutableStateFlow(false)

    // Each access builds a new, unshared flow over captureState, unlike the previewBitmap
    // StateFlow.
    val previewBitmapState: Flow<PreviewBitmap?>
        get() = captureState.map { state -> (state as? ShowResultState)?.previewBitmap }

    /** True while a captured image is being processed or saved. */
    val savingState: Flow<Boolean>
        get() = captureState.map { state -> state is Processing || state is SavingState }

    // Example: camera opened and state Detecting gives true; in Idle the result is false.
    val isShutterEnabled: Flow<Boolean>
        get() = combine(isCameraOpened, captureState) { opened, state ->
            opened && state != Idle
        }

    // Emits Unit for each combined change of selection or page count.
    val pageSelection: Flow<Unit>
        get() = combine(cameraSession.viewState, cameraSession.pageCountFlow) { _, _ -> }

    // Unlike polygonVisible, this ignores the capture state and reads isAutoSnappingEnabled
    // instead of the user toggle.
    val gesturePolygonVisibility: Flow<Boolean>
        get() = isAutoSnappingEnabled.map { autoSnapping ->
            val polygon = config.polygon
            polygon.visibility == UserGuidanceVisibility.ENABLED ||
                autoSnapping && polygon.visibility == UserGuidanceVisibility.AUTO_CAPTURE_ONLY
        }

    // Only payload results count; the frame is emitted before isCameraOpened turns true, so the
    // flag waits until subscribers take the frame.
    fun onFrameResult(result: FrameResult) {
        if (result is FrameResult.FramePayload) {
            viewModelScope.launch {
                frameEvents.emit(result.frame)
                isCameraOpened.value = true
            }
        }
    }

    fun resetPageSelection() {
        viewModelScope.launch {
            cameraSession.selectPage(null)
        }
    }

    fun refreshPages() {
        viewModelScope.launch {
            cameraSession.saveDocument()
        }
    }

    fun importImage(uri: Uri) {
        viewModelScope.launch {
            // Decoding errors are ignored; nothing is imported in that case.
            val bitmap = image.decodeBitmapFromUri(uri, contentResolver) { _: Exception -> } ?: return@launch
            // Uses the acknowledgement mode from config.acknowledgement, not the constructor's
            // acknowledgmentMode that onPictureTaken reads.
            val analyzeDocumentQuality =
                config.acknowledgement.acknowledgementMode != AcknowledgementMode.NONE ||
                    config.autoRotateImages
            saveBitmap(bitmap, analyzeDocumentQuality, 0, PageImageSource.IMPORTED)
        }
    }

    private suspend fun saveBitmap(
        bitmap: Bitmap,
        analyzeDocumentQualityAfterScan: Boolean,
        imageOrientation: Int,
        imageSource: PageImageSource
    ) {
        // emit on a MutableStateFlow sets the value without suspending, the same as the
        // assignments used elsewhere.
        captureState.emit(
            SavingState(bitmap, analyzeDocumentQualityAfterScan, imageOrientation, imageSource)
        )
    }

    fun onImportClicked() {
        viewModelScope.launch { cameraSession.captureEvents.emit(Unit) }
    }

    fun onSnapClicked() {
        onAction(TakePictureAction)
    }

    fun onTorchClicked() {
        onAction(ToggleFlashAction)
    }

    companion object
}
