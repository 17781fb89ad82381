/*
 * Drives a credit card scanning camera screen. A frame handler built on the scanner passes each
 * frame result to resultHandler, which turns the scanning status into a ScanState held in
 * scanState. uiState combines that state with the camera's preview flag, and two derived flows
 * decide whether the example overlay and the scanning progress show. A collector started in init
 * reacts to every state by toggling the loading indicator, freezing the quad overlay and switching
 * frame handling on or off. After a completed scan it waits for the overlay timeout, then either
 * emits the result or restarts. attachCamera must be called to connect the frame handlers to a
 * camera view.
 */
package app.creditcard

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.camera.CameraViewModel
import app.R
import app.events.CancelEvent
import app.events.ErrorEvent
import app.detection.DetectedItem
import app.frame.PreviewFrameHandler

import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.creditcard.CreditCardScanner
import io.gallero.sdk.creditcard.CreditCardScannerFrameHandler
import io.gallero.sdk.creditcard.CreditCardScanningResult
import io.gallero.sdk.creditcard.CreditCardScanningStatus
import io.gallero.sdk.creditcard.entity.CreditCard
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Camera settings default to those in the screen configuration and are passed on to
 * CameraViewModel; the scanner and sound controller are used for the whole life of the view model.
 */
internal abstract class CreditCardScannerViewModel(
    configuration: CreditCardScannerScreenConfiguration,
    nativeConfiguration: CreditCardNativeConfiguration,
    creditCardScanner: CreditCardScanner,
    cameraConfiguration: CameraConfiguration = configuration.cameraConfiguration,
    private val dispatcher: CoroutineContext,
    flashAvailable: Boolean,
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
    initialOrientationLockMode = cameraConfiguration.orientationLockMode,
    initialCameraPreviewMode = cameraConfiguration.cameraPreviewMode,
    flashAvailable = flashAvailable,
    initialFpsLimit = cameraConfiguration.fpsLimit,
) {

    /**
     * StateFlow compares these states with equals, so setting Initial when it is already Initial,
     * or a Scanning with the same two statuses, emits nothing new.
     */
    interface ScanState {
        data class Scanning(
            val detectionStatus: DocumentDetectionStatus,
            val cardStatus: CreditCardScanningStatus
        ) : ScanState

        /**
         * Not a data class, so every instance counts as a new value even for the same result;
         * incomplete is true whenever the result's scanning status is not SUCCESS.
         */
        class CompleteState(
            val result: CreditCardScanningResult,
            val incomplete: Boolean
        ) : ScanState

        data object Initial : ScanState

        data object Error : ScanState
    }

    /**
     * Exposes the screen configuration to the nested flow collectors and to callers.
     */
    val configuration = configuration

    val frameHandler = CreditCardScannerFrameHandler(creditCardScanner)

    /**
     * Shared flows without replay or buffer: emit suspends until every current collector has taken
     * the value, and a value emitted with no collector is lost.
     */
    val captureEvents = MutableSharedFlow<DetectedItem>()
    val resultEvents = MutableSharedFlow<CreditCardScanningResult>()

    val userGuidanceVisible = MutableStateFlow(false)
    val loadingVisible = MutableStateFlow(false)

    /**
     * Wall-clock milliseconds of the first frame in the current run of incomplete results with a
     * valid card number; null while no such run is open.
     */
    private var incompleteStartTime: Long? = null

    val viewFinderAspectRatio = configuration.viewFinder.aspectRatio
    /**
     * Compared against elapsed milliseconds from System.currentTimeMillis in
     * handleIncompleteResult.
     */
    private val incompleteDataTimeout = configuration.scanIncompleteDataTimeout

    private val scanState = MutableStateFlow<ScanState>(ScanState.Initial)

    /**
     * Besides mapping, this lambda writes back into scanState. With preview on and state Initial,
     * it either shows the intro once or moves to Scanning with nothing-detected statuses, which
     * runs combine again with the new state. With preview off, it resets to Initial and emits
     * Initial at once.
     */
    val uiState = combine(
        scanState,
        previewEnabled
    ) { state, previewEnabled ->
        when {
            previewEnabled && state == ScanState.Initial -> {
                // userGuidanceShown stays true after the first automatic showing, so later Initial
                // states go straight to Scanning.
                if (!userGuidanceShown && configuration.introScreen.showAutomatically) {
                    userGuidanceVisible.value = true
                    userGuidanceShown = true
                } else {
                    scanState.value = ScanState.Scanning(
                        DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                        CreditCardScanningStatus.ERROR_NOTHING_FOUND
                    )
                }
            }

            !previewEnabled -> {
                scanState.value = ScanState.Initial
                return@combine ScanState.Initial
            }
        }
        state
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ScanState.Initial)

    val exampleOverlayFlow = ExampleOverlayFlow(uiState, this)
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            true
        )

    val scanningProgressFlow = ScanningProgressFlow(uiState, this)
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            false
        )

    /**
     * Bitmap slot that the PreviewFrameHandler in quadOverlay is built around; quadOverlay is
     * frozen during CompleteState and unfrozen in Initial and Scanning.
     */
    val quadState = MutableStateFlow<Bitmap?>(null)
    private val quadOverlay = PreviewFrameHandler(quadState)
    private val pauseState = MutableStateFlow(false)
    /**
     * When true, a completed scan returns to Initial instead of emitting the result, so scanning
     * starts over.
     */
    private val continuousScanning = nativeConfiguration.enableContinuousScanning

    /**
     * Shows the example overlay in Initial when the configuration allows it, and in Scanning only
     * while the detection status is ERROR_NOTHING_DETECTED or NOT_ACQUIRED; CompleteState and
     * Error hide it.
     */
    internal class ExampleOverlayFlow(
        private val source: Flow<ScanState>,
        private val viewModel: CreditCardScannerViewModel
    ) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(ExampleOverlayCollector(collector, viewModel))
        }

        class ExampleOverlayCollector(
            private val collector: FlowCollector<Boolean>,
            private val viewModel: CreditCardScannerViewModel,
        ) : FlowCollector<ScanState> {

            override suspend fun emit(value: ScanState) {
                val visible = when (value) {
                    is ScanState.Scanning -> viewModel.configuration.exampleOverlayVisible && (
                            value.detectionStatus
                                    == DocumentDetectionStatus.ERROR_NOTHING_DETECTED || value.detectionStatus == DocumentDetectionStatus.NOT_ACQUIRED)

                    is ScanState.Initial -> viewModel.configuration.exampleOverlayVisible
                    else -> false
                }
                collector.emit(visible)
            }
        }
    }


    /**
     * Uses the opposite detection condition from the example overlay: progress shows only in
     * Scanning while the detection status is neither ERROR_NOTHING_DETECTED nor NOT_ACQUIRED, and
     * only if scanning progress is enabled.
     */
    internal class ScanningProgressFlow(
        private val source: Flow<ScanState>,
        private val viewModel: CreditCardScannerViewModel
    ) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(ScanningProgressCollector(collector, viewModel))
        }

        class ScanningProgressCollector(
            private val collector: FlowCollector<Boolean>,
            private val viewModel: CreditCardScannerViewModel,
        ) : FlowCollector<ScanState> {
            override suspend fun emit(scanState: ScanState) {
                val visible = scanState is ScanState.Scanning &&
                        scanState.detectionStatus != DocumentDetectionStatus.ERROR_NOTHING_DETECTED &&
                        scanState.detectionStatus != DocumentDetectionStatus.NOT_ACQUIRED &&
                        viewModel.configuration.scanningProgress.enabled
                collector.emit(visible)
            }
        }
    }

    /**
     * Latest frame's detection status, normalized quad, orientation, size and finder rectangle,
     * replaced on every frame payload.
     */
    private val detectedFrameState = MutableStateFlow<DocumentScannerFrameHandler.DetectedFrame?>(null)

    /**
     * Non-null while a beep is playing; playBeep checks it to drop overlapping beeps.
     */
    var beepJob: Job? = null

    init {
        beeper.setUp()

        // Frame processing is enabled only while pauseState is true and user guidance is hidden.
        // The scanState collector below sets pauseState to true for Initial and Scanning and to
        // false for CompleteState and Error.
        combine(pauseState, userGuidanceVisible) { paused, showingUserGuidance ->
            frameHandler.setEnabled(paused && !showingUserGuidance)
        }.launchIn(viewModelScope)
        // onEach suspends during the overlay delay and StateFlow conflates values in the meantime,
        // so of the states set during that wait, only the latest reaches this collector.
        scanState.onEach { scanState ->
            when (scanState) {
                is ScanState.CompleteState -> {
                    loadingVisible.value = false
                    quadOverlay.setFrozen(true)
                    pauseState.value = false

                    // Frame handling is already off here, so the success or incomplete-data
                    // overlay stays up for its configured timeout before anything else happens.
                    delay(
                        if (scanState.incomplete) configuration.incompleteDataOverlay.timeout
                        else configuration.successOverlay.timeout
                    )

                    if (continuousScanning) {
                        // Initial passes through uiState, which moves back to Scanning unless the
                        // intro is due to be shown automatically for the first time.
                        this.scanState.value = ScanState.Initial
                    } else {
                        resultEvents.emit(scanState.result)
                    }
                }

                is ScanState.Error -> {
                    loadingVisible.value = false
                    pauseState.value = false
                }

                is ScanState.Initial -> {
                    loadingVisible.value = true
                    quadOverlay.setFrozen(false)
                    pauseState.value = true
                }

                is ScanState.Scanning -> {
                    loadingVisible.value = true
                    quadOverlay.setFrozen(false)
                    pauseState.value = true
                }
            }
        }.launchIn(viewModelScope)

        // The controller is set up before the sound type and flags are applied, and the scanner
        // receives its configuration last.
        setupBeeper(configuration.sound, configuration.vibration.enabled)

        creditCardScanner.setConfiguration(configuration.scannerConfiguration)
    }

    /**
     * Property initializers and init blocks run in declaration order, so this handler is created
     * after the init block; only attachCamera refers to it.
     */
    private val resultHandler = CreditCardScannerFrameHandler.ResultHandler { result ->
        if (result is FrameResult.FramePayload) {
            val frameData = result.frame
            val creditCardResult = result.value as CreditCardScanningResult

            detectedFrameState.value = DocumentScannerFrameHandler.DetectedFrame(
                creditCardResult.detectionStatus,
                creditCardResult.quadNormalized,
                frameData.frameOrientation,
                frameData.width,
                frameData.height,
                null,
                frameData.finderRect,
            )

            // With SUCCESS, the open incomplete window is cleared and the scan completes.
            // INCOMPLETE with a valid card number goes to the timeout logic; otherwise it is shown
            // as ordinary scanning, which also clears the window.
            when (creditCardResult.scanningStatus) {
                CreditCardScanningStatus.SUCCESS -> {
                    incompleteStartTime = null
                    handleSuccess(creditCardResult)
                }

                CreditCardScanningStatus.ERROR_NOTHING_FOUND -> showScanningState(creditCardResult)

                CreditCardScanningStatus.INCOMPLETE -> {
                    val cardNumber = creditCardResult.creditCard?.let {
                        CreditCard(it).cardNumber
                    }
                    if (cardNumber?.valid == true) {
                        handleIncompleteResult(creditCardResult)
                    } else {
                        showScanningState(creditCardResult)
                    }
                }

                else -> false
            }
        } else if (result is FrameResult.Payload) {
            // Other payloads are reported as an ErrorEvent on captureEvents from a new coroutine,
            // because emit suspends.
            viewModelScope.launch {
                captureEvents.emit(ErrorEvent)
            }
        }

        false
    }

    /**
     * When guidance is hidden, this does not show it but emits CancelEvent instead.
     */
    fun toggleUserGuidance() {
        if (userGuidanceVisible.value) {
            userGuidanceVisible.value = false
        } else {
            viewModelScope.launch {
                captureEvents.emit(CancelEvent)
            }
        }
    }

    fun showUserGuidance() {
        userGuidanceVisible.value = true
    }

    fun hideUserGuidance() {
        userGuidanceVisible.value = false
    }

    /**
     * A call while a beep job is still active is ignored; the job runs on the injected dispatcher
     * and clears itself once the sound call returns.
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
     * Any result not treated as a usable incomplete one closes the incomplete window, so the
     * timeout starts again from the next valid incomplete frame.
     */
    fun showScanningState(
        result: CreditCardScanningResult,
    ) {
        incompleteStartTime = null
        scanState.value = ScanState.Scanning(
            result.detectionStatus,
            result.scanningStatus
        )
    }

    /**
     * Example with a timeout of 3000: the first incomplete frame at t=0 opens the window and shows
     * Scanning. A frame at t=2000 has 2000 elapsed, so the screen stays in Scanning. A frame at
     * t=3500 has 3500 elapsed, so the window closes and handleSuccess completes with incomplete
     * set to true.
     */
    fun handleIncompleteResult(result: CreditCardScanningResult) {
        val startTime = incompleteStartTime

        if (startTime == null) {
            incompleteStartTime = System.currentTimeMillis()
            scanState.value = ScanState.Scanning(
                result.detectionStatus,
                result.scanningStatus
            )
        } else {
            val elapsedTime = System.currentTimeMillis() - startTime

            if (elapsedTime <= incompleteDataTimeout) {
                scanState.value = ScanState.Scanning(
                    result.detectionStatus,
                    result.scanningStatus
                )
            } else {
                incompleteStartTime = null
                handleSuccess(result)
            }
        }
    }

    /**
     * Each handler is removed before it is added, so calling this again for the same view
     * re-registers the same instances. resultHandler is then attached to frameHandler the same
     * way.
     */
    fun attachCamera(cameraView: IGalleroCameraView) {
        cameraView.removeFrameHandler(quadOverlay)
        cameraView.addFrameHandler(quadOverlay)
        cameraView.removeFrameHandler(frameHandler)
        cameraView.addFrameHandler(frameHandler)
        frameHandler.removeResultHandler(resultHandler)
        frameHandler.addResultHandler(resultHandler)
    }

    /**
     * playBeep is called from a new coroutine and itself launches the sound on the dispatcher,
     * while the state change here takes effect right away.
     */
    fun handleSuccess(result: CreditCardScanningResult) {
        viewModelScope.launch { playBeep() }
        scanState.value = ScanState.CompleteState(
            result,
            result.scanningStatus != CreditCardScanningStatus.SUCCESS
        )
    }

    /**
     * Releases the sound controller set up in init before the base class clears.
     */
    override fun onCleared() {
        beeper.release()
        super.onCleared()
    }

    /**
     * Sound types other than the two beeps leave the sound resource unchanged; the beep and
     * vibration flags are always applied.
     */
    fun setupBeeper(
        beepConfig: Sound,
        vibrationEnabled: Boolean
    ) {
        when (beepConfig.soundType) {
            SoundType.MODERN_BEEP -> beeper.setBleepResId(R.raw.modern_beep)
            SoundType.CLASSIC_BEEP -> beeper.setBleepResId(R.raw.classic_beep)
            else -> {}
        }
        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        beeper.setVibrationEnabled(vibrationEnabled)
    }

}
