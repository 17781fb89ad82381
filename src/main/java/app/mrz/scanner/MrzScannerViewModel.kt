/*
 * Runs the MRZ scanning screen as a state machine fed by camera frame results, and exposes its
 * state, UI flags and events as flows. attachCamera registers the frame handlers, and
 * resultHandler moves scanState from Scanning to Presentation on a successful read. A collector in
 * init maps each state to finder visibility, preview freezing and scanner readiness. The scanner
 * runs only while it is ready and guidance is hidden, and stateFlow forces everything back to
 * Initial whenever the preview is disabled.
 */
package app.mrz.scanner

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.camera.CameraViewModel
import app.detection.DetectedItem
import app.events.CancelEvent
import app.events.ErrorEvent
import app.frame.PreviewFrameHandler
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.mrz.MrzScannerFrameHandler
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.NoLayoutPreset
import io.gallero.sdk.ui_v2.mrz.configuration.ThreeLineMrzFinderLayoutPreset
import io.gallero.sdk.ui_v2.mrz.configuration.TwoLineMrzFinderLayoutPreset
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.R


/**
 * cameraConfiguration is only read to build the base camera view model, and flash-on-snap is
 * always off here.
 */
abstract class MrzScannerViewModel constructor(
    val configuration: MrzScannerScreenConfiguration,
    nativeConfiguration: MrzNativeConfiguration,
    mrzScanner: MrzScanner,
    cameraConfiguration: CameraConfiguration = configuration.cameraConfiguration,
    private val dispatcher: CoroutineContext,
    initialPreviewEnabled: Boolean,
    private val beeper: SoundController,
) : CameraViewModel(
    cameraConfiguration.cameraModule,
    cameraConfiguration.zoomSteps,
    cameraConfiguration.defaultZoomFactor,
    cameraConfiguration.flashEnabled,
    cameraConfiguration.minFocusDistanceLock,
    cameraConfiguration.touchToFocusEnabled,
    cameraConfiguration.pinchToZoomEnabled,
    initialPlayFlashOnSnap = false,
    cameraConfiguration.orientationLockMode,
    cameraConfiguration.cameraPreviewMode,
    flashAvailable = initialPreviewEnabled,
    cameraConfiguration.fpsLimit,
) {

    /**
     * Initial and Scanning keep the live finder, Presentation shows a read for
     * successOverlay.timeout, Success publishes it, and Error hides the finder and stops the
     * scanner.
     */
    sealed interface ScanState {
        data object Initial : ScanState

        data object Scanning : ScanState

        data class Presentation(val result: MrzScannerResult) : ScanState

        data class Success(val result: MrzScannerResult) : ScanState

        data object Error : ScanState
    }

    /**
     * A configured ratio wins if either side is positive. Otherwise the overlay decides: a 0×0
     * configured ratio with NoLayoutPreset yields 4:3, and an MRZ preset yields
     * adjustedFinderAspectRatio:1.
     */
    val viewFinderAspectRatio = if (
        configuration.viewFinder.aspectRatio.height > 0 ||
        configuration.viewFinder.aspectRatio.width > 0
    ) {
        configuration.viewFinder.aspectRatio
    } else {
        when (val layout = configuration.mrzExampleOverlay) {
            is NoLayoutPreset -> AspectRatio(4.0, 3.0)
            is ThreeLineMrzFinderLayoutPreset -> AspectRatio(layout.adjustedFinderAspectRatio, 1.0)
            is TwoLineMrzFinderLayoutPreset -> AspectRatio(layout.adjustedFinderAspectRatio, 1.0)
        }
    }

    /**
     * Holds the running beep coroutine so that playBeep can skip overlapping beeps.
     */
    var beepJob: Job? = null
    private var scanResetPending = false

    /**
     * These flows have no replay or buffer, so an emit waits for the current collectors, and the
     * value is lost if none is collecting.
     */
    val resetEvents = MutableSharedFlow<DetectedItem>()
    val resultEvents = MutableSharedFlow<MrzScannerResult>()

    /**
     * While this is true, the init block keeps frameHandler disabled.
     */
    internal val guidanceVisible = MutableStateFlow(false)
    val finderVisible = MutableStateFlow(false)

    private val scanState: MutableStateFlow<ScanState> = MutableStateFlow(ScanState.Initial)
    /**
     * While the preview is off, the published state is Initial, and writing Initial back means a
     * later re-enable starts over. Writing scanState inside the transform re-triggers combine, so
     * Initial becomes Scanning on the next pass, or stays Initial with the intro shown once if the
     * intro is set to appear automatically.
     */
    val stateFlow: StateFlow<ScanState> = combine(scanState, previewEnabled) { state, previewEnabled ->
        if (!previewEnabled) ScanState.Initial
            .also {
                // make sure scanner state is reset if not enabled
                scanState.value = ScanState.Initial
            }
        else {
            if (state == ScanState.Initial) {
                if (!userGuidanceShown && configuration.introScreen.showAutomatically) {
                    guidanceVisible.value = true
                    userGuidanceShown = true
                } else {
                    scanState.value = ScanState.Scanning
                }
            }
            state
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        ScanState.Initial
    )

    val frameFlow = MutableStateFlow<Bitmap?>(null)
    private val previewFrameHandler = PreviewFrameHandler(frameFlow)
    val frameHandler = MrzScannerFrameHandler(mrzScanner)
    private val scannerReady = MutableStateFlow(false)

    /**
     * Only a successful read counts, and only while Scanning. Switching to Presentation at once
     * makes results from frames still in flight fail that check, so one read gives one beep. A
     * Payload that is not a FramePayload emits ErrorEvent, and unsuccessful reads are ignored.
     */
    private val resultHandler = MrzScannerFrameHandler.ResultHandler {
        if (it is FrameResult.FramePayload) {
            if ((it.value as MrzScannerResult).success && scanState.value == ScanState.Scanning) {
                viewModelScope.launch {
                    playBeep()
                }
                scanState.value = ScanState.Presentation(it.value as MrzScannerResult)
            }
        } else if (it is FrameResult.Payload) {
            viewModelScope.launch {
                resetEvents.emit(ErrorEvent)
            }
        }
        false
    }

    init {
        // Set up first so that setupBeeper, at the end of init, configures a prepared controller.
        beeper.setUp()

        // enable / disable scanner whenever scanner ready state / guidance visibility changes
        combine(scannerReady, guidanceVisible) { scannerReady, showingGuidance ->
            frameHandler.setEnabled(scannerReady && showingGuidance.not())
        }.launchIn(viewModelScope)

        // update finder, preview and scanner state whenever the scan state changes
        scanState.onEach { state ->
            when (state) {
                // Initial and Scanning both restore the unfrozen preview and let the scanner run
                // once guidance is hidden.
                ScanState.Initial -> {
                    finderVisible.value = true
                    previewFrameHandler.setFrozen(false)
                    scannerReady.value = true
                }

                ScanState.Scanning -> {
                    finderVisible.value = true
                    previewFrameHandler.setFrozen(false)
                    scannerReady.value = true
                }

                // Error stops scanning but leaves the preview's frozen state as it was.
                ScanState.Error -> {
                    finderVisible.value = false
                    scannerReady.value = false
                }

                is ScanState.Presentation -> {
                    // todo -> pause preview frame handler ???
                    finderVisible.value = false
                    // Freezing the preview and stopping the scanner keeps new results from
                    // arriving during presentation.
                    previewFrameHandler.setFrozen(true)
                    scannerReady.value = false

                    // onEach handles states one at a time, so this delay suspends the collector
                    // before the same result advances to Success.
                    delay(configuration.successOverlay.timeout)
                    scanState.value = ScanState.Success(state.result)
                }

                is ScanState.Success -> {
                    finderVisible.value = false
                    previewFrameHandler.setFrozen(true)
                    scannerReady.value = false
                    // The scanResetPending check runs only after the current collectors have
                    // received the result.
                    resultEvents.emit(state.result)
                    if (scanResetPending) {
                        scanState.value = ScanState.Initial
                    }
                }
            }
        }.launchIn(viewModelScope)

        mrzScanner.setConfiguration(configuration.scannerConfiguration)

        setupBeeper(
            configuration.sound,
            configuration.vibration.enabled
        )
    }

    /**
     * Works as a close action. If guidance is showing, it is hidden and the scanner resumes;
     * otherwise a CancelEvent is emitted on resetEvents.
     */
    fun toggleGuidance() {
        if (guidanceVisible.value) {
            guidanceVisible.value = false
        } else {
            viewModelScope.launch {
                resetEvents.emit(CancelEvent)
            }
        }
    }

    fun showGuidance() {
        guidanceVisible.value = true
    }

    /**
     * Goes straight to Scanning so the automatic intro is not reconsidered, and hiding guidance
     * lets the scanner run again.
     */
    fun resetScan() {
        guidanceVisible.value = false
        scanState.value = ScanState.Scanning
    }

    /**
     * Removing each handler before adding it keeps repeated calls from stacking duplicate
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
     * A request is dropped while an earlier beep is still active, so a burst of results gives one
     * beep. The sound plays on dispatcher, and the job clears itself when it finishes.
     */
    fun playBeep() {
        val currentJob = beepJob
        if (currentJob != null && currentJob.isActive) {
            return
        }

        beepJob = viewModelScope.launch(dispatcher) {
            beeper.playBleepSound()
            beepJob = null
        }
    }

    /**
     * Releases the sound controller before the base class finishes clearing.
     */
    override fun onCleared() {
        beeper.release()
        super.onCleared()
    }

    /**
     * Only the two beep types choose a sound resource, and any other type keeps the current one.
     * The beep and vibration flags are always applied.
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
}
