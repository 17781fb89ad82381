package torlarix

import app.events.CaptureEvent as IntroCloseEvent
import app.events.ErrorEvent as IntroGuidanceEvent
import app.R

import app.frame.PreviewFrameHandler
import android.graphics.Bitmap
import androidx.compose.ui.Alignment

import app.camera.CameraViewModel
import app.ui.components.GalleroDialogHandler

import androidx.lifecycle.viewModelScope

import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.ui_v2.vin.configuration.TorlaRixScreenConfiguration
import io.gallero.sdk.ui_v2.vin.configuration.TorlaRixUiResult
import io.gallero.sdk.util.snap.SoundController
import io.gallero.sdk.vin.VinBarcodeExtractionStatus
import io.gallero.sdk.vin.TorlaRix
import io.gallero.sdk.vin.TorlaRixFrameHandler
import io.gallero.sdk.vin.TorlaRixResult

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

/**
 * Screen model for the scan flow that turns camera settings into the base camera model's arguments
 * and drives one private ScanState that moves through Initial, Scanning, Presentation and Success.
 */
@Suppress("TooManyFunctions")
abstract class TorlaRixViewModel2(
    val configuration: TorlaRixScreenConfiguration,
    scanner: TorlaRix,
    cameraConfiguration: CameraConfiguration = configuration.cameraConfiguration,
    private val dispatcher: CoroutineContext,
    initialPreviewEnabled: Boolean,
    private val beeper: SoundController
    ) : CameraViewModel(cameraConfiguration.cameraModule,
    cameraConfiguration.zoomSteps,
    cameraConfiguration.defaultZoomFactor,
    cameraConfiguration.flashEnabled,
    cameraConfiguration.minFocusDistanceLock,
    cameraConfiguration.touchToFocusEnabled,
    cameraConfiguration.pinchToZoomEnabled,
    false,
    initialOrientationLockMode = cameraConfiguration.orientationLockMode,
    initialCameraPreviewMode = cameraConfiguration.cameraPreviewMode,
    flashAvailable = initialPreviewEnabled,
    initialFpsLimit = cameraConfiguration.fpsLimit ) {

    /**
     * Initial means waiting to start or restart, Scanning means frames are analysed, Presentation
     * holds a validated scan, Success holds the result handed to the UI, and Error stops the
     * scanner.
     */
    sealed interface ScanState {
        data object Initial : ScanState
        data object Scanning : ScanState
        data class Presentation(val result: TorlaRixResult) : ScanState
        data class Success(val result: TorlaRixUiResult) : ScanState
        data object Error : ScanState
    }

    // Core components
    val frameHandler = TorlaRixFrameHandler(scanner)
    /**
     * With no replay or buffer, an emit here waits for every current collector, and a value
     * emitted while nobody collects is dropped.
     */
    val introEvents = MutableSharedFlow<Any>()
    val uiEvents = MutableSharedFlow<TorlaRixUiResult>()
    /**
     * The unbounded extra buffer means emit never suspends, so the scan callback's coroutine is
     * never held up by slow collectors.
     */
    val presentationEvents = MutableSharedFlow<TorlaRixResult>(extraBufferCapacity = Int.MAX_VALUE)
    val scanResultEvents = MutableSharedFlow<FrameHandler.Frame>(extraBufferCapacity = Int.MAX_VALUE)



    // State management
    val guidanceVisible = MutableStateFlow(false)
    val loadingState = MutableStateFlow(false)
    /**
     * Only this model writes the flow, through combinedState, the dialog callbacks, the result
     * handler, onCloseClicked and the collector in init.
     */
    private val state = MutableStateFlow<ScanState>(ScanState.Initial)

    /**
     * The block returns the state it was given and can rewrite the source state at the same time.
     * For example, with preview enabled, guidance already shown and state Initial, it sets
     * Scanning but returns Initial, then runs again and emits Scanning. When preview is disabled,
     * everything is forced back to Initial.
     */
    val combinedState = combine(state, previewEnabled) { scanState, enabled ->
        if (!enabled) {
            state.value = ScanState.Initial
            return@combine ScanState.Initial
        } else if (scanState == ScanState.Initial) {
            // The intro opens automatically at most once, because userGuidanceShown is set here.
            // Until it is closed, the state stays Initial.
            if (!userGuidanceShown && configuration.introScreen.showAutomatically) {
                guidanceVisible.value = true
                userGuidanceShown = true
            } else {
                state.value = ScanState.Scanning
            }
        }
        scanState
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ScanState.Initial)

    /**
     * A dialog handler exists only while the state is Presentation and confirmation is turned on.
     * Otherwise the value is null, and onCloseClicked uses that null to decide whether a dialog is
     * open.
     */
    val confirmationState = combinedState.map {
        if (configuration.confirmationAlertDialogEnabled && it is ScanState.Presentation) {
            val confirmDialog = configuration.confirmationAlertDialog
            // The scanned raw text is written, in quotes, into the configured dialog's subtitle
            // object each time a result is presented.
            confirmDialog.subtitle.text = "\"${it.result.textResult.rawText}\""
            GalleroDialogHandler(
                confirmDialog,
                Alignment.Center,
                okButtonClick = { state.value = ScanState.Success(TorlaRixUiResult(it.result.textResult,it.result.barcodeResult)) },
                actionButtonClick = { state.value = ScanState.Initial },
                cancelButtonClick = { state.value = ScanState.Initial })
        } else {
            null
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val previewFrame = MutableStateFlow<Bitmap?>(null)
    private val previewFrameHandler = PreviewFrameHandler(previewFrame)
    private val scannerActive = MutableStateFlow(false)

    // When set, a delivered result sends the flow back to the initial state
    private var restartAfterSuccess = false

    var beepJob: Job? = null

    /**
     * Every frame result passes through this callback once attachCamera has registered it, and it
     * returns true in both branches.
     */
    private val resultHandler = TorlaRixFrameHandler.ResultHandler { result ->
        when (result) {
            is FrameResult.FramePayload -> {
                // The frame and the result are published for every payload, including scans that
                // fail validation.
                viewModelScope.launch {
                    scanResultEvents.emit(result.frame)
                    presentationEvents.emit(result.value as TorlaRixResult)
                }
                // A scan is accepted when either the text passes validation or the barcode
                // extraction succeeds.
                if ((result.value as TorlaRixResult).textResult.validationSuccessful || (result.value as TorlaRixResult).barcodeResult.status == VinBarcodeExtractionStatus.SUCCESS) {
                    viewModelScope.launch {
                        playBleepSound()
                    }
                    state.value = ScanState.Presentation(result.value as TorlaRixResult)
                }
            }
            is FrameResult.Payload -> {
                // A payload without a frame is reported to intro listeners as an error event.
                viewModelScope.launch {
                    introEvents.emit(IntroGuidanceEvent)
                }
            }
        }
        true
    }

    val aspectRatio = configuration.viewFinder.aspectRatio

    init {
        beeper.setUp()

        // Frame analysis runs only while the scanner is active and no guidance is showing. For
        // example, Scanning with the intro open means frames are skipped.
        combine(scannerActive, guidanceVisible) { isActive, isGuidanceVisible ->
            frameHandler.enabled = isActive && !isGuidanceVisible
        }.launchIn(viewModelScope)

        // The collector handles one state at a time, so the delay in Presentation holds it until
        // the timeout ends.
        state.onEach { scanState ->
            when (scanState) {
                // Both states enable analysis and hide the still preview frame.
                ScanState.Initial, ScanState.Scanning -> {
                    loadingState.value = true
                    previewFrameHandler.enabled = false
                    scannerActive.value = true
                }
                ScanState.Error -> {
                    loadingState.value = false
                    scannerActive.value = false
                }

                is ScanState.Presentation -> {
                    loadingState.value = false
                    previewFrameHandler.enabled = true
                    scannerActive.value = false
                    // Without a confirmation dialog, the presentation is shown for the overlay
                    // timeout and then moves on to Success by itself.
                    if (!configuration.confirmationAlertDialogEnabled) {
                        delay(configuration.successOverlay.timeout)
                        state.value = ScanState.Success(
                            TorlaRixUiResult(scanState.result.textResult, scanState.result.barcodeResult)
                        )
                    }
                }
                is ScanState.Success -> {
                    loadingState.value = false
                    previewFrameHandler.enabled = true
                    scannerActive.value = false
                    // The collector waits here until every uiEvents subscriber has received the
                    // result, and only then checks whether to restart.
                    uiEvents.emit(scanState.result)
                    if (restartAfterSuccess) {
                        state.value = ScanState.Initial
                    }
                }
            }
        }.launchIn(viewModelScope)

        setupBeeper(configuration.sound, configuration.vibration.enabled)
    }

    /**
     * Close is handled in priority order: first it hides the guidance, then it dismisses an open
     * confirmation by restarting the scan, and otherwise it emits a close event.
     */
    fun onCloseClicked() {
        if (guidanceVisible.value) {
            guidanceVisible.value = false
        } else if (confirmationState.value != null) {
            state.value = ScanState.Initial
        } else {
            viewModelScope.launch {
                introEvents.emit(IntroCloseEvent)
            }
        }
    }

    fun showGuidance() {
        guidanceVisible.value = true
    }

    fun hideGuidance() {
        guidanceVisible.value = false
    }

    /**
     * Each handler is removed before it is added, so calling this again does not stack
     * registrations.
     */
    fun attachCamera(camera: IGalleroCameraView) {
        camera.removeFrameHandler(previewFrameHandler)
        camera.addFrameHandler(previewFrameHandler)
        camera.removeFrameHandler(frameHandler)
        camera.addFrameHandler(frameHandler)
        frameHandler.removeResultHandler(resultHandler)
        frameHandler.addResultHandler(resultHandler)
    }

    /**
     * The beeper set up in init is released before the base class clears.
     */
    override fun onCleared() {
        beeper.release()
        super.onCleared()
    }

    /**
     * A beep that is already playing is not interrupted or queued. A new request during playback
     * is skipped.
     */
    suspend fun playBleepSound() {
        if (beepJob?.isActive == true) return

        beepJob = viewModelScope.launch(dispatcher) {
            beeper.playBleepSound()
            // The job reference is cleared when the sound finishes, which allows the next beep.
            beepJob = null
        }
    }

    /**
     * Any sound type other than the two listed leaves the beeper's current sound resource
     * unchanged. The enable and vibration flags are applied in every case.
     */
    fun setupBeeper(beepConfig: Sound, vibrationEnabled: Boolean) {
        when (beepConfig.soundType) {
            SoundType.MODERN_BEEP -> beeper.setBleepResId(R.raw.modern_beep)
            SoundType.CLASSIC_BEEP -> beeper.setBleepResId(R.raw.classic_beep)
            else -> {}
        }
        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        beeper.setVibrationEnabled(vibrationEnabled)
    }
}
