/*
 * Drives a camera screen that scans text patterns and walks each validated result through a small
 * state machine to a final result. Camera frames reach `frameHandler`, whose result callback
 * forwards every frame and value to shared flows. On a successful validation it beeps and moves
 * `scanState` to `PresentationState`. `combinedState` merges `scanState` with `previewEnabled`,
 * `dialogState` derives an optional confirmation dialog from that, and a collector in `init`
 * toggles the overlay, frame listener and controls for each state, emitting to `scanResults` on
 * success. `bindCamera` must be called to attach the handlers to a camera view, and `onCleared`
 * releases the sound controller prepared in `init`.
 */
package app.textpattern.screen

import androidx.lifecycle.viewModelScope
import app.R

import app.camera.CameraViewModel
import app.events.CaptureEvent
import app.events.ErrorEvent
import app.frame.FrameListener
import app.ui.components.GalleroDialogHandler
import camera.DetectedItem
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.textpattern.TextPatternScannerFrameHandler
import io.gallero.sdk.textpattern.TextPatternScannerResult
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Maps the screen's camera configuration onto the `CameraViewModel` constructor;
 * `cameraConfiguration` defaults to the one inside `configuration` unless a caller overrides it.
 */
abstract class TextPatternScannerViewModel(
    val configuration: TextPatternScannerScreenConfiguration,
    textPatternScanner: TextPatternScanner,
    cameraConfiguration: CameraConfiguration = configuration.cameraConfiguration,
    private val dispatcher: CoroutineContext,
    keepScreenOn: Boolean,
    private val beeper: SoundController
) : CameraViewModel(
    initialCameraModule = cameraConfiguration.cameraModule,
    initialZoomSteps = cameraConfiguration.zoomSteps,
    defaultZoomFactor = cameraConfiguration.defaultZoomFactor,
    initialFlashEnabled = cameraConfiguration.flashEnabled,
    initialMinFocusDistanceLock = cameraConfiguration.minFocusDistanceLock,
    initialTouchToFocusEnabled = cameraConfiguration.touchToFocusEnabled,
    initialPinchToZoomEnabled = cameraConfiguration.pinchToZoomEnabled,
    false,
    initialOrientationLockMode = cameraConfiguration.orientationLockMode,
    initialCameraPreviewMode = cameraConfiguration.cameraPreviewMode,
    flashAvailable = keepScreenOn,
    initialFpsLimit = cameraConfiguration.fpsLimit
) {

    val aspectRatio = configuration.viewFinder.aspectRatio

    /**
     * Wraps the scanner; its `enabled` flag is driven by the `controlsVisible`/`guidanceVisible`
     * combine in `init`, so frames are only analysed while scanning controls are shown.
     */
    val frameHandler = TextPatternScannerFrameHandler(textPatternScanner)

    /**
     * A payload carrying a frame launches a coroutine, because `emit` suspends, and publishes the
     * frame and the raw value. The value is then cast to `TextPatternScannerResult`; a value of
     * another type makes the cast throw. Only results with `validationSuccessful` beep and switch
     * to `PresentationState`. Any other payload is reported as an `ErrorEvent` on `captureEvents`.
     */
    private val resultHandler = TextPatternScannerFrameHandler.ResultHandler { frameResult ->
        when (frameResult) {
            is FrameResult.FramePayload -> {
                viewModelScope.launch {
                    cameraEvents.emit(frameResult.frame)
                    frameResults.emit(frameResult.value)
                }
                val result = frameResult.value as TextPatternScannerResult
                if (result.validationSuccessful) {
                    viewModelScope.launch { playBeep() }
                    scanState.value = ScanState.PresentationState(result)
                }
            }

            is FrameResult.Payload -> {
                viewModelScope.launch { captureEvents.emit(ErrorEvent) }
            }

        }

        true
    }

    val captureEvents = MutableSharedFlow<DetectedItem>()
    val scanResults = MutableSharedFlow<TextPatternScannerResult>()
    /**
     * With an unbounded extra buffer, `emit` on these two flows never suspends and slow collectors
     * just accumulate items. `captureEvents` and `scanResults` have no buffer, so their `emit`
     * waits for every current subscriber.
     */
    val frameResults = MutableSharedFlow<Any?>(extraBufferCapacity = Int.MAX_VALUE)
    val cameraEvents = MutableSharedFlow<FrameHandler.Frame>(extraBufferCapacity = Int.MAX_VALUE)

    val guidanceVisible = MutableStateFlow(false)

    val overlayVisible = MutableStateFlow(false)

    /**
     * Flow of states: Initial goes to Scanning when preview is enabled; a validated result gives
     * Presentation; after the timeout or the dialog's OK button it becomes Success. A dialog
     * action or cancel, a disabled preview, or `requestCapture` while a dialog is shown all return
     * it to Initial.
     */
    private val scanState = MutableStateFlow<ScanState>(ScanState.InitialState)

    // Whether the scan returns to the initial state after a success result was emitted
    private var resetAfterSuccess = false

    /**
     * Non-null while a beep is playing; `playBeep` uses it to drop overlapping beeps.
     */
    var beepJob: Job? = null

    /**
     * While preview is enabled and the state is Initial, the first pass shows the guidance if
     * `introScreen.showAutomatically` is set and it was not shown yet. Otherwise it advances to
     * Scanning, which re-triggers this combine. Disabling preview forces Initial. Eager sharing
     * makes these side effects run even with no collector.
     */
    val combinedState = combine(scanState, previewEnabled) { state, isEnabled ->
        when {
            isEnabled -> {
                when {
                    state == ScanState.InitialState -> {
                        if (!userGuidanceShown && configuration.introScreen.showAutomatically) {
                            guidanceVisible.value = true
                            // Only reached while `userGuidanceShown` is false, so this sets it to
                            // true and the automatic guidance appears once.
                            userGuidanceShown = !userGuidanceShown
                        } else {
                            scanState.value = ScanState.ScanningState
                        }
                    }
                }
                state
            }

            else -> {
                scanState.value = ScanState.InitialState
                ScanState.InitialState
            }
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ScanState.InitialState)

    /**
     * Every `combinedState` value maps to a dialog handler only for `PresentationState` with
     * confirmation enabled, and to null otherwise. The subtitle text is written into the shared
     * dialog configuration object before the handler is built.
     */
    val dialogState = flow {
        combinedState.collect { state ->
            emit(
                if (configuration.confirmationAlertDialogEnabled && state is ScanState.PresentationState) {
                    configuration.confirmationAlertDialog.let { dialog ->
                        dialog.subtitle.text = state.result.rawText
                        GalleroDialogHandler(
                            config = dialog,
                            okButtonClick = {
                                scanState.value = ScanState.SuccessState(state.result)
                            },
                            actionButtonClick = {
                                scanState.value = ScanState.InitialState
                            },
                            cancelButtonClick = {
                                scanState.value = ScanState.InitialState
                            }
                        )
                    }
                } else {
                    null
                }
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val confirmationDialogRequest = MutableStateFlow<GalleroDialogHandler?>(null)

    private val frameListener = FrameListener(confirmationDialogRequest)

    private val controlsVisible = MutableStateFlow(false)

    init {
        beeper.setUp()

        // Example: Scanning with guidance open gives `enabled = !true && true = false`, so no
        // frames are analysed until the guidance is hidden.
        combine(
            controlsVisible,
            guidanceVisible
        ) { isScreenResumed, isUserGuidanceVisible ->
            frameHandler.enabled = !isUserGuidanceVisible && isScreenResumed
        }.launchIn(viewModelScope)

        // The collector handles one state at a time. During the Presentation delay it is
        // suspended, and the state flow keeps only the latest value. After the timeout it writes
        // `SuccessState` with the original result.
        scanState.onEach {
            when (it) {
                is ScanState.InitialState, ScanState.ScanningState -> {
                    overlayVisible.value = true
                    frameListener.active = false
                    controlsVisible.value = true
                }

                is ScanState.PresentationState -> {
                    overlayVisible.value = false
                    frameListener.active = true
                    controlsVisible.value = false

                    if (!configuration.confirmationAlertDialogEnabled) {
                        delay(configuration.successOverlay.timeout)
                        scanState.value = ScanState.SuccessState(it.result)
                    }
                }

                is ScanState.SuccessState -> {
                    overlayVisible.value = false
                    frameListener.active = true
                    controlsVisible.value = false
                    scanResults.emit(it.result)
                    // When `resetAfterSuccess` is true, the state goes straight back to Initial
                    // after the result is emitted, and `combinedState` then restarts scanning.
                    if (resetAfterSuccess)
                        scanState.value = ScanState.InitialState
                }

                is ScanState.ErrorState -> {
                    overlayVisible.value = false
                    controlsVisible.value = false
                }
            }
        }.launchIn(viewModelScope)

        // The scanner is configured after the collectors are launched; the sound controller was
        // already set up at the top of `init`.
        textPatternScanner.setConfiguration(configuration.scannerConfiguration)
        setupBeeper(
            configuration.sound,
            configuration.vibration.enabled
        )
    }

    /**
     * A capture request is handled by priority: it first dismisses the guidance, then discards a
     * shown confirmation dialog by restarting, and only otherwise emits a `CaptureEvent`.
     */
    fun requestCapture() {
        when {
            guidanceVisible.value -> {
                guidanceVisible.value = false
            }

            dialogState.value != null -> {
                scanState.value = ScanState.InitialState
            }

            else -> {
                viewModelScope.launch {
                    captureEvents.emit(CaptureEvent)
                }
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
     * The beep runs on the injected dispatcher; `beepJob` is cleared when the sound call returns,
     * so the next validated result can beep again.
     */
    fun playBeep() {
        if (beepJob?.isActive == true)
            return

        beepJob = viewModelScope.launch(dispatcher) {
            beeper.playBleepSound()
            beepJob = null
        }
    }

    /**
     * Each handler is removed before it is added, so binding the same view again does not register
     * it twice. `resultHandler` is attached to `frameHandler` the same way.
     */
    fun bindCamera(camera: IGalleroCameraView) {
        camera.run {
            removeFrameHandler(frameListener)
            addFrameHandler(frameListener)
            removeFrameHandler(frameHandler)
            addFrameHandler(frameHandler)
            frameHandler.removeResultHandler(resultHandler)
            frameHandler.addResultHandler(resultHandler)
        }
    }

    override fun onCleared() {
        beeper.release()
        super.onCleared()
    }

    /**
     * Only the two known sound types change the sound resource; any other type keeps whatever
     * resource the controller already has, while the enabled flags are still applied.
     */
    fun setupBeeper(
        beepConfig: Sound,
        vibrationEnabled: Boolean
    ) {
        when(beepConfig.soundType) {
            SoundType.MODERN_BEEP -> beeper.setBleepResId(R.raw.modern_beep)
            SoundType.CLASSIC_BEEP -> beeper.setBleepResId(R.raw.classic_beep)
            else -> { /* ignore */ }
        }

        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        beeper.setVibrationEnabled(vibrationEnabled)
    }

    /**
     * The `toString` overrides give short state names, with the result embedded for the two states
     * that carry one.
     */
    sealed interface ScanState {
        data object InitialState : ScanState {
            override fun toString(): String {
                return "Initial"
            }
        }

        data object ScanningState : ScanState {
            override fun toString(): String {
                return "Scanning"
            }
        }

        data class PresentationState(val result: TextPatternScannerResult) : ScanState {
            override fun toString(): String {
                return "Presentation(result=$result)"
            }
        }

        data class SuccessState(val result: TextPatternScannerResult) : ScanState {
            override fun toString(): String {
                return "Success(result=$result)"
            }
        }

        data object ErrorState : ScanState {
            override fun toString(): String {
                return "Error"
            }
        }
    }
}
