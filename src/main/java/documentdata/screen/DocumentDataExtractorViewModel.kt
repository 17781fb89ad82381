/*
 * Drives a camera screen that extracts document data. Camera frames go through frameHandler, and
 * resultHandler turns each extraction status into a DocumentDataExtractionState written to
 * uiState. A collector started in init reacts to each state by setting busyState,
 * frameFlow.enabled and processingFlag. processingFlag combined with guidanceVisible decides
 * whether frameHandler processes frames at all. extractionFlow shows Initial while preview is off,
 * and alertDialogFlow and extractionProgressFlow derive the dialog and progress indicator from it.
 * Two exclusive timers turn prolonged scanning into error states, and attachToCamera must be
 * called before any frame reaches the handlers.
 */
package documentdata.screen

import androidx.lifecycle.viewModelScope
import app.R
import app.camera.CameraViewModel
import config.NativeConfigHolder
import app.ui.components.GalleroDialogHandler as AlertDialogHandler
import app.frame.PreviewFrameHandler as FrameFlow
import app.events.ErrorEvent as Hide
import app.events.CaptureEvent as ResetScan
import android.graphics.Bitmap
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.documentdata.DocumentDataExtractorFrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking


/**
 * cameraConfiguration defaults to the screen configuration's camera settings, and its fields are
 * passed positionally to CameraViewModel. Construction also pushes
 * configuration.scannerConfiguration into the extractor during init.
 */
abstract class DocumentDataExtractorViewModel(
    val configuration: DocumentDataExtractorScreenConfiguration,
    nativeConfiguration: NativeConfigHolder,
    documentDataExtractor: DocumentDataExtractor,
    cameraConfiguration: CameraConfiguration = configuration.cameraConfiguration,
    private val dispatcher: CoroutineContext,
    previewEnabled: Boolean,
    private val beeper: SoundController
) : CameraViewModel(
    cameraConfiguration.cameraModule,
    cameraConfiguration.zoomSteps,
    cameraConfiguration.defaultZoomFactor,
    cameraConfiguration.flashEnabled,
    cameraConfiguration.minFocusDistanceLock,
    cameraConfiguration.touchToFocusEnabled,
    cameraConfiguration.pinchToZoomEnabled,
    false,
    cameraConfiguration.orientationLockMode,
    cameraConfiguration.cameraPreviewMode,
    previewEnabled,
    cameraConfiguration.fpsLimit
) {

    /**
     * Holds the running bleep coroutine so playBleepSound skips starting another while one is
     * active; the job clears this field itself when the sound call returns.
     */
    var beepJob: Job? = null

    /**
     * Registered on the camera by attachToCamera; it only processes frames while the init combine
     * passes true to setEnabled.
     */
    val frameHandler = DocumentDataExtractorFrameHandler(documentDataExtractor)

    /**
     * Carries Hide when a non-extraction payload arrives, and ResetScan from the guidance toggle
     * and dialog action buttons. With default settings emit waits for current collectors, and an
     * event sent with no collector is dropped.
     */
    val guidanceEvents = MutableSharedFlow<Any>()

    /**
     * Receives a result only when cameraInitialized is false; otherwise a Finished state loops
     * back to Initial after the success overlay timeout.
     */
    val resultEvents = MutableSharedFlow<DocumentDataExtractionResult>()
    /**
     * While true, frame processing is paused by the init combine, whatever processingFlag holds.
     */
    val guidanceVisible = MutableStateFlow(false)
    /**
     * True in Initial and Scanning, false in the error and Finished states.
     */
    val busyState = MutableStateFlow(false)
    val aspectRatio = configuration.viewFinder.aspectRatio

    /**
     * Start of the current window in System.currentTimeMillis, null when no window runs. The two
     * timers never run together, because each handler clears the other's start time.
     */
    private var accumulationStartTime: Long? = null
    private var noDocumentStartTime: Long? = null
    /**
     * Both timeouts are compared in milliseconds against elapsed wall-clock time.
     */
    private val accumulationTimeout = configuration.accumulationTimeout
    private val noDocumentFoundTimeout = configuration.noDocumentFoundTimeout

    private val uiState = MutableStateFlow<DocumentDataExtractionState>(DocumentDataExtractionState.Initial)
    /**
     * While previewEnabled is false the published state is Initial and uiState itself is reset to
     * Initial, discarding any scan, error or Finished state, so the UI restarts from Initial when
     * preview returns.
     */
    val extractionFlow = combine(
        uiState,
        this.previewEnabled
    ) { state, previewEnabled ->
        if (previewEnabled) {
            state
        } else {
            uiState.value = DocumentDataExtractionState.Initial
            DocumentDataExtractionState.Initial
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        initialValue = DocumentDataExtractionState.Initial,
    )

    /**
     * Each error state maps to a freshly built dialog handler and any other state to null;
     * toggleUserGuidance treats a non-null value as an error being shown.
     */
    val alertDialogFlow = extractionFlow
        .map { state ->
            when (state) {
                DocumentDataExtractionState.ErrorNoDocument -> buildNoDocumentAlertDialog()
                DocumentDataExtractionState.ErrorTooLong -> buildScanningTooLongAlertDialog()
                DocumentDataExtractionState.ErrorUnacceptable -> buildCantProcessAlertDialog()
                DocumentDataExtractionState.ErrorUnknown -> buildUnsupportedAlertDialog()
                else -> null
            }
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            initialValue = null
        )

    /**
     * Progress shows only in Scanning with a detected document, and then only if enabled in
     * configuration. The Scanning state set by handleNothingDetected carries
     * ERROR_NOTHING_DETECTED, so it yields false.
     */
    val extractionProgressFlow = extractionFlow
        .map { state ->
            when (state) {
                is DocumentDataExtractionState.Scanning -> {
                    when (state.detectionStatus) {
                        DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                        DocumentDetectionStatus.NOT_ACQUIRED -> false

                        else -> configuration.extractionProgress.enabled
                    }
                }

                else -> false
            }
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            initialValue = false
        )

    /**
     * Shared with frameFlow, which is enabled only in the error and Finished states.
     */
    val lastResultFlow = MutableStateFlow<Bitmap?>(null)
    private val frameFlow = FrameFlow(lastResultFlow)

    /**
     * Set true in Initial and Scanning, false in error and Finished states; combined with
     * guidanceVisible to gate frameHandler.
     */
    private val processingFlag = MutableStateFlow(false)

    /**
     * Read once at construction; true makes Finished restart scanning, false makes it deliver the
     * result through resultEvents.
     */
    private val cameraInitialized: Boolean = nativeConfiguration.isCameraAvailable()
    /**
     * Called by frameHandler for each result. runBlocking keeps the calling thread until state
     * updates and emits finish, so results are handled one at a time in arrival order.
     */
    private val resultHandler = DocumentDataExtractorFrameHandler.ResultHandler { result ->
        runBlocking {
            when (result) {
                is FrameResult.FramePayload -> {
                    // A FramePayload here must carry a DocumentDataExtractionResult; any other
                    // value type throws ClassCastException.
                    val resultPayload = result.value as DocumentDataExtractionResult
                    when (resultPayload.status) {
                        // Both timers are cleared before Finished, so the next scan starts fresh
                        // windows.
                        DocumentDataExtractionStatus.SUCCESS -> {
                            accumulationStartTime = null
                            noDocumentStartTime = null
                            emitSuccessState(resultPayload)
                        }

                        // More frames may complete the data, so with a document present the
                        // accumulation timer applies, without one the no-document timer. An
                        // unknown document reported without a document object therefore ends in
                        // ErrorUnknown after noDocumentFoundTimeout, not accumulationTimeout.
                        DocumentDataExtractionStatus.ERROR_UNKNOWN_DOCUMENT,
                        DocumentDataExtractionStatus.ERROR_UNACCEPTABLE_DOCUMENT,
                        DocumentDataExtractionStatus.INCOMPLETE_VALIDATION -> {
                            // accumulate data for extraction
                            if (resultPayload.document != null) {
                                handleResultWithAccumulation(resultPayload)
                            } else {
                                handleResultWithNoDocTimeout(resultPayload)
                            }
                        }

                        // These statuses never start accumulation; they only run the no-document
                        // timer, whose expiry maps them to ErrorNoDocument.
                        DocumentDataExtractionStatus.ERROR_STILL_FOCUSSING,
                        DocumentDataExtractionStatus.ERROR_BAD_CROP,
                        DocumentDataExtractionStatus.ERROR_NOTHING_FOUND -> {
                            handleResultWithNoDocTimeout(resultPayload)
                        }

                        else -> {}
                    }
                }

                is FrameResult.Payload -> {
                    guidanceEvents.emit(Hide)
                }

                else -> {}
            }
        }
        // do not override frame handler result
        false
    }

    init {
        beeper.setUp()
        // Frames are processed only while processing is on and guidance hidden; in Scanning with
        // guidance visible, true && !true disables the handler.
        processingFlag.combine(guidanceVisible) { isProcessing, isGuidanceVisible ->
            frameHandler.setEnabled(isProcessing && !isGuidanceVisible)
        }.launchIn(viewModelScope)

        // Because the Finished branch suspends in delay, later uiState changes wait until it
        // returns, and StateFlow conflation then delivers only the latest value.
        uiState.onEach { state ->
            when (state) {
                DocumentDataExtractionState.Initial -> {
                    busyState.value = true
                    frameFlow.enabled = false
                    processingFlag.value = true
                    accumulationStartTime = null
                    noDocumentStartTime = null
                    // Either opens the guidance screen once or moves straight to Scanning with
                    // nothing detected.
                    handleNothingDetected()
                }

                is DocumentDataExtractionState.Scanning -> {
                    busyState.value = true
                    frameFlow.enabled = false
                    processingFlag.value = true
                }

                DocumentDataExtractionState.ErrorNoDocument,
                DocumentDataExtractionState.ErrorUnacceptable,
                DocumentDataExtractionState.ErrorUnknown,
                DocumentDataExtractionState.ErrorTooLong -> {
                    // Frame processing stops so no new status replaces the error while its dialog
                    // is shown; only a dialog button or the guidance toggle leaves this state.
                    frameFlow.enabled = true
                    busyState.value = false
                    processingFlag.value = false
                    accumulationStartTime = null
                    noDocumentStartTime = null
                }

                is DocumentDataExtractionState.Finished -> {
                    accumulationStartTime = null
                    noDocumentStartTime = null
                    busyState.value = false
                    frameFlow.enabled = true
                    processingFlag.value = false
                    // Keeps Finished for successOverlay.timeout milliseconds; a value of 1500
                    // shows the overlay for 1.5 s before reset or delivery.
                    delay(timeMillis = configuration.successOverlay.timeout)
                    if (cameraInitialized) {
                        uiState.value = DocumentDataExtractionState.Initial
                    } else {
                        resultEvents.emit(state.result)
                    }
                }

                else -> {}
            }
        }.launchIn(viewModelScope)

        // Runs after the collectors start; the bleep resource, bleep and vibration switches are
        // read only when a sound plays.
        setupBeeper(
            beepConfig = configuration.sound,
            vibrationEnabled = configuration.vibration.enabled
        )
        documentDataExtractor.setConfiguration(configuration.scannerConfiguration)
    }

    /**
     * The sound controller is released before the base class clears, matching setUp in init.
     */
    override fun onCleared() {
        beeper.release()
        super.onCleared()
    }

    ///
    /// Guidance Screen
    ///
    fun toggleUserGuidance() {
        // Order matters: an open guidance screen is closed first, then an error state is reset to
        // Initial, and only otherwise is ResetScan sent.
        when {
            guidanceVisible.value -> {
                guidanceVisible.value = false
            }

            alertDialogFlow.value != null -> {
                // for the detection error cases we reset to initial state
                uiState.value = DocumentDataExtractionState.Initial
            }

            else -> viewModelScope.launch {
                guidanceEvents.emit(ResetScan)
            }
        }
    }

    fun showUserGuidance() {
        guidanceVisible.value = true
    }

    fun hideUserGuidance() {
        guidanceVisible.value = false
    }

    /**
     * Sound types other than the two beeps leave the controller's resource unchanged; the enable
     * switches are applied in every case.
     */
    fun setupBeeper(beepConfig: Sound, vibrationEnabled: Boolean) {
        when (beepConfig.soundType) {
            SoundType.MODERN_BEEP -> beeper.setBleepResId(R.raw.modern_beep)
            SoundType.CLASSIC_BEEP -> beeper.setBleepResId(R.raw.classic_beep)
            else -> Unit
        }

        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        beeper.setVibrationEnabled(vibrationEnabled)
    }

    /**
     * With accumulationTimeout 5000, a first INCOMPLETE_VALIDATION frame at t=0 starts the window;
     * a frame at t=5000 still scans because of <=, and one at t=5001 gives ErrorTooLong.
     */
    private suspend fun handleResultWithAccumulation(result: DocumentDataExtractionResult) {
        noDocumentStartTime = null
        if (accumulationStartTime == null) {
            // Starting data accumulation
            accumulationStartTime = System.currentTimeMillis()
            uiState.value = DocumentDataExtractionState.Scanning(
                result.documentDetectionResult.status,
                result.status
            )
        } else {
            val elapsed = System.currentTimeMillis() - accumulationStartTime!!
            if (elapsed <= accumulationTimeout) {
                // Accumulate more data
                uiState.value = DocumentDataExtractionState.Scanning(
                    result.documentDetectionResult.status,
                    result.status
                )
            } else {
                // Timeout - display error
                when (result.status) {
                    DocumentDataExtractionStatus.ERROR_UNKNOWN_DOCUMENT -> {
                        uiState.value = DocumentDataExtractionState.ErrorUnknown
                    }

                    DocumentDataExtractionStatus.ERROR_UNACCEPTABLE_DOCUMENT -> {
                        uiState.value = DocumentDataExtractionState.ErrorUnacceptable
                    }

                    else -> {// Timeout for other statuses
                        uiState.value = DocumentDataExtractionState.ErrorTooLong
                    }
                }
            }

        }
    }

    /**
     * Mirrors the accumulation handler but with noDocumentFoundTimeout, and its expiry maps
     * statuses other than unknown or unacceptable to ErrorNoDocument.
     */
    private suspend fun handleResultWithNoDocTimeout(result: DocumentDataExtractionResult) {
        accumulationStartTime = null
        if (noDocumentStartTime == null) {
            // Starting no document timer
            noDocumentStartTime = System.currentTimeMillis()
            uiState.value = DocumentDataExtractionState.Scanning(
                result.documentDetectionResult.status,
                result.status
            )
        } else {
            val elapsed = System.currentTimeMillis() - noDocumentStartTime!!
            if (elapsed <= noDocumentFoundTimeout) {
                // Still within the no document timeout
                uiState.value = DocumentDataExtractionState.Scanning(
                    result.documentDetectionResult.status,
                    result.status
                )
            } else {
                // Timeout for no document found - Display the message according to the extraction status
                when (result.status) {
                    DocumentDataExtractionStatus.ERROR_UNKNOWN_DOCUMENT -> {
                        uiState.value = DocumentDataExtractionState.ErrorUnknown
                    }

                    DocumentDataExtractionStatus.ERROR_UNACCEPTABLE_DOCUMENT -> {
                        uiState.value = DocumentDataExtractionState.ErrorUnacceptable
                    }

                    else -> {// Timeout for other statuses
                        // Reached by ERROR_STILL_FOCUSSING, ERROR_BAD_CROP, ERROR_NOTHING_FOUND
                        // and document-less INCOMPLETE_VALIDATION frames.
                        uiState.value = DocumentDataExtractionState.ErrorNoDocument
                    }
                }
            }

        }
    }

    /**
     * Removing before adding lets repeated calls register each handler once; frameFlow is added
     * before frameHandler, and resultHandler is attached to frameHandler last.
     */
    fun attachToCamera(camera: IGalleroCameraView) {
        // do not duplicate frame handlers
        camera.removeFrameHandler(frameFlow)
        camera.addFrameHandler(frameFlow)

        camera.removeFrameHandler(frameHandler)
        camera.addFrameHandler(frameHandler)

        frameHandler.removeResultHandler(resultHandler)
        frameHandler.addResultHandler(resultHandler)
    }

    /**
     * Cancel returns to Initial, which restarts processing; the action button only sends ResetScan
     * and leaves the error state in place.
     */
    private suspend fun buildNoDocumentAlertDialog(): AlertDialogHandler {
        return AlertDialogHandler(
            config = configuration.noDocumentDetectedAlertDialog,
            shouldLock = false,
            cancelButtonClick = {
                // Display the Initial State when the alert-dialog is canceled, so the next error can be properly displayed
                uiState.value = DocumentDataExtractionState.Initial
            },
            actionButtonClick = {
                viewModelScope.launch {
                    guidanceEvents.emit(ResetScan)
                }
            }
        )
    }

    /**
     * The bleep is launched without waiting, so Finished is set right away.
     */
    private suspend fun emitSuccessState(result: DocumentDataExtractionResult) {
        playBleepSound()
        uiState.value = DocumentDataExtractionState.Finished(result)
    }

    private suspend fun buildScanningTooLongAlertDialog(): AlertDialogHandler {
        return AlertDialogHandler(
            config = configuration.scanningTooLongAlertDialog,
            shouldLock = false,
            cancelButtonClick = {
                // Display the Initial State when the alert-dialog is canceled, so the next error can be properly displayed
                uiState.value = DocumentDataExtractionState.Initial
            },
            actionButtonClick = {
                viewModelScope.launch {
                    guidanceEvents.emit(ResetScan)
                }
            }
        )
    }

    private suspend fun buildCantProcessAlertDialog(): AlertDialogHandler {
        return AlertDialogHandler(
            config = configuration.cantProcessDocumentAlertDialog,
            shouldLock = false,
            cancelButtonClick = {
                // Display the Initial State when the alert-dialog is canceled, so the next error can be properly displayed
                uiState.value = DocumentDataExtractionState.Initial
            },
            actionButtonClick = {
                viewModelScope.launch {
                    guidanceEvents.emit(ResetScan)
                }
            }
        )
    }

    /**
     * Cancel also clears accumulationStartTime directly; the Initial handler clears both timers
     * anyway once the state changes.
     */
    private suspend fun buildUnsupportedAlertDialog(): AlertDialogHandler {
        return AlertDialogHandler(
            config = configuration.unsupportedDocumentAlertDialog,
            shouldLock = false,
            cancelButtonClick = {
                accumulationStartTime = null
                uiState.value = DocumentDataExtractionState.Initial
            },
            actionButtonClick = {
                viewModelScope.launch {
                    guidanceEvents.emit(ResetScan)
                }
            }
        )
    }

    /**
     * Launches on dispatcher within viewModelScope and returns at once; while a bleep is still
     * active further calls are skipped, so rapid successes produce one sound.
     */
    suspend fun playBleepSound() {
        val localJob = beepJob
        if (localJob == null || localJob.isActive.not()) {
            beepJob = viewModelScope.launch(dispatcher) {
                beeper.playBleepSound()
                beepJob = null
            }
        }
    }

    /**
     * Guidance opens automatically at most once, because userGuidanceShown is set here; later
     * Initial states go straight to the nothing-detected Scanning state.
     */
    private fun handleNothingDetected() {
        if (!userGuidanceShown && configuration.introScreen.showAutomatically) {
            // Show any guidance animation only once automatically
            guidanceVisible.value = true
            userGuidanceShown = true
        } else {
            // Otherwise show the nothing detected animation
            uiState.value = DocumentDataExtractionState.Scanning(
                DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                DocumentDataExtractionStatus.ERROR_NOTHING_FOUND
            )
        }
    }
}
