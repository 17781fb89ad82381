/*
 * Runs a check-scanning camera screen by turning scanner results into ScanState transitions kept
 * in internalScanState. Camera frames reach onCheckResult through frameHandler. The result either
 * starts a no-check timeout or an accumulation window, and either path can end in confirmCapture.
 * The init collector reacts to every state: it sets the shutter and snap locks, freezes the
 * preview, toggles shake checking, clears timers, and on Completed either restarts or emits to
 * resultEvents. With high-resolution capture, the photo from Capturing is scanned again on the
 * background dispatcher in onPictureTaken. The dialog, overlay and progress flows are all derived
 * from _scanState, and attachToCamera must be called before any frames arrive.
 */
package app.checkscan

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.camera.CameraViewModel
import app.events.CancelEvent
import app.events.ErrorEvent
import app.detection.DetectedItem
import app.frame.PreviewFrameHandler
import app.sensor.ShakePredicate
import app.R

import app.ui.components.GalleroDialogHandler as DialogHandler
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.check.CheckDocumentDetectionMode
import io.gallero.sdk.check.CheckMagneticInkStripScanningStatus
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.check.FennoNexFrameHandler
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.util.snap.SoundController
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext

/**
 * Camera settings come from cameraConfiguration, which defaults to the screen configuration's
 * camera section. Flash-on-snap is always passed as false, whatever the configuration says.
 */
@Suppress("LongParameterList")
internal abstract class FennoNexViewModel(
    val screenConfiguration: FennoNexScreenConfiguration,
    nativeConfiguration: CheckNativeConfiguration,
    private val scanner: FennoNex,
    cameraConfiguration: CameraConfiguration = screenConfiguration.cameraConfiguration,
    private val backgroundDispatcher: CoroutineContext,
    flashAvailable: Boolean,
    private val beeper: SoundController,
    private val shakePredicate: ShakePredicate,
) : CameraViewModel(
    initialCameraModule = cameraConfiguration.cameraModule,
    initialZoomSteps = cameraConfiguration.zoomSteps,
    defaultZoomFactor = cameraConfiguration.defaultZoomFactor,
    initialFlashEnabled = cameraConfiguration.flashEnabled,
    initialMinFocusDistanceLock = cameraConfiguration.minFocusDistanceLock,
    initialTouchToFocusEnabled = cameraConfiguration.touchToFocusEnabled,
    initialPinchToZoomEnabled = cameraConfiguration.pinchToZoomEnabled,
    initialPlayFlashOnSnap = false,
    initialOrientationLockMode = cameraConfiguration.orientationLockMode,
    initialCameraPreviewMode = cameraConfiguration.cameraPreviewMode,
    flashAvailable = flashAvailable,
    initialFpsLimit = cameraConfiguration.fpsLimit,
) {

    /**
     * Frame analysis is switched on only while snapButtonLockedState is true and the intro is
     * hidden (see init). In practice that means only in the Initial and Scanning states.
     */
    val frameHandler = FennoNexFrameHandler(scanner)
    /**
     * Carries ErrorEvent and CancelEvent to observers. With no replay, an event emitted while
     * nothing collects is lost.
     */
    val snapEvents = MutableSharedFlow<DetectedItem>()
    /**
     * Receives the final result only when continuous scanning is off, and only after the success
     * overlay timeout has elapsed.
     */
    val resultEvents = MutableSharedFlow<CheckScanningResult>()

    val isIntroScreenVisibleState = MutableStateFlow(false)
    val isShutterButtonLockedState = MutableStateFlow(false)
    /**
     * Cancelled and replaced on every accepted picture, so only the latest extraction can write
     * the state.
     */
    private var extractionJob: Job? = null
    /**
     * Non-null while a beep is playing; playBleepSound uses it to drop overlapping beeps.
     */
    var beepJob: Job? = null

    val viewAspectRatio = screenConfiguration.viewFinder.aspectRatio
    val highResolutionCaptureEnabled =
        screenConfiguration.captureHighResolutionImage
    /**
     * Compared against differences of System.currentTimeMillis, so it is read as milliseconds.
     */
    private val autoSnappingAccumulationTime =
        screenConfiguration.accumulationTimeout
    /**
     * Milliseconds a run of check-less frames may last before reportDetectionResult switches to
     * ErrorCheck.
     */
    private val noCheckFoundTimeout =
        screenConfiguration.noCheckFoundTimeout

    /**
     * Set by the first check-less frame. Only the Capturing, Processing, Completed and error
     * branches clear it; Initial and Scanning do not.
     */
    private var noCheckStartTime: Long? = null
    /**
     * Start of the accumulation window in handleScanResult. Any check-less frame clears it, so the
     * window restarts.
     */
    private var accumulationStartTimestamp: Long? = null

    /**
     * Single source of truth for the flow. It is written from the frame callback, the extraction
     * job, the dialog buttons and the shutter.
     */
    private val internalScanState = MutableStateFlow<ScanState>(ScanState.Initial)

    /**
     * Exposes the state only while preview is enabled. When preview turns off, it also resets
     * internalScanState to Initial as a side effect, and the Initial branch in init then waits for
     * the preview to return. Eager sharing makes this reset happen even when no UI is collecting.
     */
    val _scanState: StateFlow<ScanState> = internalScanState.combine(previewEnabled) { scanState, previewEnabled ->
        if (previewEnabled) {
            scanState
        } else {
            internalScanState.value = ScanState.Initial
            ScanState.Initial
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ScanState.Initial)

    /**
     * Maps ErrorNoDocument and ErrorCheck to their dialogs and every other state, ErrorLicense
     * included, to null. onShutterPressed reads this value to decide whether a dialog is open.
     */
    val showAlertDialog: StateFlow<DialogHandler?> = flow {
        _scanState.collect { state ->
            val dialog = when (state) {
                ScanState.ErrorNoDocument -> createImageNotGoodDialog()
                ScanState.ErrorCheck -> createNoCheckDetectedDialog()
                else -> null
            }
            emit(dialog)
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        initialValue = null
    )

    // visible in the initial state, and while scanning as long as no document is detected, if enabled in the configuration
    val exampleOverlayVisible: StateFlow<Boolean> =
        flow {
            _scanState.collect { state ->
                emit(
                    when (state) {
                        is ScanState.Scanning -> {
                            // NOT_ACQUIRED is treated the same as nothing detected, so the example
                            // stays visible until the scanner reports a real document status.
                            screenConfiguration.exampleOverlayVisible
                                    && (state.detectionStatus == DocumentDetectionStatus.ERROR_NOTHING_DETECTED
                                    || state.detectionStatus == DocumentDetectionStatus.NOT_ACQUIRED)
                        }

                        ScanState.Initial -> {
                            screenConfiguration.exampleOverlayVisible
                        }

                        else -> {
                            false
                        }
                    }
                )
            }
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            initialValue = true
        )

    /**
     * Complements the example overlay during Scanning: it shows once the status is neither
     * nothing-detected nor NOT_ACQUIRED. Outside Scanning it shows only in Processing or
     * Capturing, and all cases require scanningProgress to be enabled.
     */
    val detectionProgressVisible: StateFlow<Boolean> =
        flow {
            _scanState.collect {
                when (it) {
                    is ScanState.Scanning -> {
                        emit(it.detectionStatus.let { status ->
                            status != DocumentDetectionStatus.ERROR_NOTHING_DETECTED && status != DocumentDetectionStatus.NOT_ACQUIRED && screenConfiguration.scanningProgress.enabled
                        })
                    }

                    else -> {
                        emit(
                            screenConfiguration.scanningProgress.enabled
                                    && (it is ScanState.Processing || it is ScanState.Capturing)
                        )
                    }
                }
            }
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            initialValue = false
        )

    /**
     * Handed to the PreviewFrameHandler below. That handler is unfrozen in Initial and Scanning,
     * frozen in the error and Completed states, and left as is in Capturing and Processing.
     */
    val previewBitmap = MutableStateFlow<Bitmap?>(null)
    private val shutterButtonHider = PreviewFrameHandler(previewBitmap)
    /**
     * Despite its name, true means frames are analysed. It is true only in Initial and Scanning.
     */
    private val snapButtonLockedState = MutableStateFlow(false)
    private val enableContinuousScanning =
        nativeConfiguration.enableContinuousScanning

    /**
     * Routes each frame result. SUCCESS goes straight to confirmCapture and skips accumulation.
     * INCOMPLETE_VALIDATION with a check enters accumulation; without one it counts toward the
     * no-check timeout, as does ERROR_NOTHING_FOUND. All other statuses are ignored. runBlocking
     * blocks the calling thread until the suspend helpers return.
     */
    private val onCheckResult = FennoNexFrameHandler.ResultHandler { frameResult ->
        runBlocking {
            when (frameResult) {
                is FrameResult.FramePayload -> {
                    // The cast throws a ClassCastException if the payload is any other type.
                    val result = frameResult.value as CheckScanningResult

                    when (result.status) {
                        CheckMagneticInkStripScanningStatus.SUCCESS -> {
                            // Cleared so that a later scan starts a fresh accumulation window.
                            accumulationStartTimestamp = null
                            confirmCapture(result)
                        }

                        CheckMagneticInkStripScanningStatus.INCOMPLETE_VALIDATION -> {
                            // Check if result.check is NOT null before calling handleScanResult
                            var handled = false

                            result.check?.let {
                                handleScanResult(result)
                                handled = true
                            }
                            // If result.check is null, report the detection result instead
                            if (!handled) {
                                reportDetectionResult(result)
                            }
                        }

                        CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND-> {
                            reportDetectionResult(result)
                        }

                        else -> {
                        }
                    }
                }

                is FrameResult.Payload -> {
                    // Launched separately so the frame callback does not wait for collectors.
                    viewModelScope.launch {
                        snapEvents.emit(ErrorEvent)
                    }
                }
            }
        }

        false
    }

    override fun onCleared() {
        // Releases the beeper that was set up in init.
        beeper.release()
        super.onCleared()
    }

    init {
        beeper.setUp()

        // Recomputed on every change of either flow. Errors, Capturing, Processing and Completed
        // set the snap flag to false, which pauses frame analysis.
        snapButtonLockedState.combine(isIntroScreenVisibleState) { cameraLocked, introScreenVisible ->
            frameHandler.setEnabled(cameraLocked && !introScreenVisible)
        }.launchIn(viewModelScope)

        // StateFlow is conflated, so while this collector is suspended in Initial or Completed,
        // any intermediate states are skipped and only the latest is handled next.
        internalScanState.onEach { state ->
            when (state) {
                ScanState.Initial -> {
                    shutterButtonHider.setFrozen(false)
                    isShutterButtonLockedState.value = true
                    snapButtonLockedState.value = true

                    shakePredicate.setEnabled(false)

                    // wait for the preview, then check if we have to show user guidance
                    previewEnabled.first { it }
                    // If the intro is shown, the state stays Initial. Frames are still analysed
                    // once the intro is hidden, and the first reportDetectionResult or
                    // handleScanResult call moves the state to Scanning.
                    showUserGuidance()
                }

                is ScanState.Scanning -> {
                    shutterButtonHider.setFrozen(false)
                    isShutterButtonLockedState.value = true
                    snapButtonLockedState.value = true
                    // Shake checking is on only in Scanning and Capturing, the states in which
                    // confirmCapture may call shakePredicate.test.
                    shakePredicate.setEnabled(true)
                }

                is ScanState.Capturing -> {
                    // reset the noCheckStartTime when capturing
                    accumulationStartTimestamp = null
                    noCheckStartTime = null
                    // Both flags go false, so frame analysis stops while the high-resolution
                    // picture is taken and onPictureTaken runs.
                    isShutterButtonLockedState.value = false
                    snapButtonLockedState.value = false
                    shakePredicate.setEnabled(true)
                }

                is ScanState.ErrorCheck -> {
                    // Error states freeze the preview and stop frames. They are left through a
                    // dialog action button or the shutter, both of which set the state to Initial.
                    shutterButtonHider.setFrozen(true)
                    isShutterButtonLockedState.value = false
                    snapButtonLockedState.value = false
                    shakePredicate.setEnabled(false)
                    accumulationStartTimestamp = null
                    noCheckStartTime = null
                }

                is ScanState.ErrorNoDocument -> {
                    shutterButtonHider.setFrozen(true)
                    isShutterButtonLockedState.value = false
                    shakePredicate.setEnabled(false)
                    snapButtonLockedState.value = false
                    accumulationStartTimestamp = null
                    noCheckStartTime = null
                }

                is ScanState.ErrorLicense -> {
                    // No dialog maps to this state, so onShutterPressed falls through to emitting
                    // CancelEvent.
                    shutterButtonHider.setFrozen(true)
                    isShutterButtonLockedState.value = false
                    shakePredicate.setEnabled(false)
                    snapButtonLockedState.value = false
                    accumulationStartTimestamp = null
                    noCheckStartTime = null
                }

                is ScanState.Processing -> {
                    // Reset timestamps and locks
                    accumulationStartTimestamp = null
                    noCheckStartTime = null
                    isShutterButtonLockedState.value = false
                    snapButtonLockedState.value = false
                    shakePredicate.setEnabled(false)
                }

                is ScanState.Completed -> {
                    // Continuous scanning re-enters Initial after the delay, which unfreezes the
                    // preview and runs showUserGuidance again.
                    shakePredicate.setEnabled(false)
                    // Reset timestamps and locks
                    accumulationStartTimestamp = null
                    noCheckStartTime = null
                    shutterButtonHider.setFrozen(true)
                    isShutterButtonLockedState.value = false
                    snapButtonLockedState.value = false
                    // Wait for the success overlay timeout before proceeding
                    delay(screenConfiguration.successOverlay.timeout)

                    // Read once at construction from the native configuration.
                    if (enableContinuousScanning) {
                        // Reset the scan state to Initial to allow for continuous scanning
                        internalScanState.value = ScanState.Initial
                    } else {
                        // Otherwise, emit the completed result
                        resultEvents.emit(state.result)
                    }
                }
            }
        }.launchIn(viewModelScope)

        // configure sound and vibrations
        setupBeeper(
            beepConfig = screenConfiguration.sound,
            vibration = screenConfiguration.vibration.enabled
        )

        // set the scanner configuration from the screen configuration
        scanner.setConfiguration(screenConfiguration.scannerConfiguration)
    }

    /**
     * Accepted only in Capturing. Switching to Processing right away means a second picture
     * callback is rejected by this guard.
     */
    override fun onPictureTaken(image: ByteArray, data: CaptureInfo) {
        if (internalScanState.value !is ScanState.Capturing) return
        internalScanState.value = ScanState.Processing

        extractionJob?.cancel() // (re-)start extraction
        extractionJob = viewModelScope.launch(backgroundDispatcher) {
            // The photo is scanned with cropping forced on, then the screen configuration is
            // restored. Restoring the screen configuration, not the copied one, overwrites any
            // other change made in between.
            scanner.setConfiguration(scanner.copyCurrentConfiguration().copy(
                documentDetectionMode = CheckDocumentDetectionMode.DETECT_AND_CROP_DOCUMENT
            ))
            val scannerResultCheck = scanner.scanFromJpeg(image, data.imageOrientation)
            scanner.setConfiguration(screenConfiguration.scannerConfiguration)

            // Order matters. A SUCCESS without a check gives ErrorCheck before the crop test; a
            // missing crop or any non-SUCCESS status gives ErrorNoDocument; only a successful,
            // cropped scan with a check completes.
            scannerResultCheck?.let { result ->
                if(result.status == CheckMagneticInkStripScanningStatus.SUCCESS && result.check == null){
                    internalScanState.value = ScanState.ErrorCheck
                } else if (result.croppedImage == null) {
                    internalScanState.value = ScanState.ErrorNoDocument
                } else if (result.status != CheckMagneticInkStripScanningStatus.SUCCESS) {
                    internalScanState.value = ScanState.ErrorNoDocument
                } else {
                    setCapturingState(result)
                }
            } ?: run {
                // A null scanner result is treated as a license error.
                internalScanState.value = ScanState.ErrorLicense
            }
        }
    }

    /**
     * The beep runs in its own coroutine, so Completed is set without waiting for the sound.
     */
    private fun setCapturingState(result: CheckScanningResult) {
        viewModelScope.launch {
            playBleepSound()
        }
        internalScanState.value = ScanState.Completed(result)
    }

    /**
     * Returns without beeping if a previous beep job is still active. The job clears beepJob when
     * it finishes, which permits the next beep.
     */
    suspend fun playBleepSound() {
        if (beepJob?.isActive == true)
            return

        beepJob = viewModelScope.launch(backgroundDispatcher) {
            beeper.playBleepSound()
            beepJob = null
        }
    }

    /**
     * The action button restarts scanning at Initial, and the OK button emits CancelEvent. Both
     * dialogs are built with shouldLock false.
     */
    private suspend fun createImageNotGoodDialog(): DialogHandler {
        return DialogHandler(
            config = screenConfiguration.imageNotGoodAlertDialog,
            shouldLock = false,
            actionButtonClick = {
                accumulationStartTimestamp = null
                internalScanState.value = ScanState.Initial
            },
            okButtonClick = {
                viewModelScope.launch {
                    snapEvents.emit(CancelEvent)
                }
            }
        )
    }

    /**
     * Same behaviour as the image dialog, used for ErrorCheck.
     */
    private suspend fun createNoCheckDetectedDialog(): DialogHandler {
        return DialogHandler(
            config = screenConfiguration.noCheckDetectedAlertDialog,
            shouldLock = false,
            actionButtonClick = {
                accumulationStartTimestamp = null
                internalScanState.value = ScanState.Initial
            },
            okButtonClick = {
                viewModelScope.launch {
                    snapEvents.emit(CancelEvent)
                }
            }
        )
    }

    /**
     * Applies the no-check timeout. Example with a 5000 ms timeout: a first empty frame at t=0
     * records the start and stays Scanning, a frame at t=4000 stays Scanning, and a frame at
     * t=5001 switches to ErrorCheck.
     */
    private suspend fun reportDetectionResult(result: CheckScanningResult) {
                                accumulationStartTimestamp = null

                                if (noCheckStartTime == null) {
                                    noCheckStartTime = System.currentTimeMillis()
                                    internalScanState.value = ScanState.Scanning(
                                        detectionStatus = result.documentDetectionResult?.status
                                            ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                                        cardStatus = result.status
                                    )
                                } else {
                                    val currentTime = System.currentTimeMillis()

                                    if (currentTime - noCheckStartTime!! <= noCheckFoundTimeout) {
                                        internalScanState.value = ScanState.Scanning(
                                            detectionStatus = result.documentDetectionResult?.status
                                                ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                                            cardStatus = result.status
                                        )
                                    } else {
                                        internalScanState.value = ScanState.ErrorCheck
                                    }
                                }
    }

    /**
     * Never takes a picture. It hides the intro if shown, restarts at Initial if a dialog is open,
     * and otherwise emits CancelEvent.
     */
    fun onShutterPressed() {
        if (isIntroScreenVisibleState.value) {
            isIntroScreenVisibleState.value = false
            return
        }

        if (showAlertDialog.value != null) {
            internalScanState.value = ScanState.Initial
            return
        }

        viewModelScope.launch {
            snapEvents.emit(CancelEvent)
        }
    }

    private fun showUserGuidance() {
        // userGuidanceShown is set once the intro opens, so automatic display happens at most once
        // while the flag stays true.
        if (!userGuidanceShown && screenConfiguration.introScreen.showAutomatically) {
            isIntroScreenVisibleState.value = true
            userGuidanceShown = true
        } else {
            // Scanning starts with nothing-detected statuses, so the example overlay shows and the
            // progress indicator stays hidden.
            internalScanState.value = ScanState.Scanning(
                detectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                cardStatus = CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND
            )
        }
    }

    fun showIntroScreen() {
        isIntroScreenVisibleState.value = true
    }

    fun hideIntroScreen() {
        isIntroScreenVisibleState.value = false
    }

    /**
     * Runs the accumulation window. Example with a 1000 ms window: the first frame at t=0 records
     * the start, t=800 stays Scanning, and t=1200 clears the start and calls confirmCapture.
     */
    private fun handleScanResult(result: CheckScanningResult) {
        if (accumulationStartTimestamp == null) {
            // Beginning of the accumulation phase
            accumulationStartTimestamp = System.currentTimeMillis()
            internalScanState.value = ScanState.Scanning(
                detectionStatus = result.documentDetectionResult?.status
                    ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                cardStatus = result.status
            )
            return
        }

        val currentTime = System.currentTimeMillis()
        if (currentTime - accumulationStartTimestamp!! <= autoSnappingAccumulationTime) {
            // Continue accumulation
            internalScanState.value = ScanState.Scanning(
                detectionStatus = result.documentDetectionResult?.status
                    ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                cardStatus = result.status
            )
        } else {
            // Reset timestamp to allow the current scan to proceed to snapping
            accumulationStartTimestamp = null
            confirmCapture(result)
        }
    }

    /**
     * Launched on viewModelScope and ignored unless the state is Scanning, so a SUCCESS that
     * arrives in Initial does nothing.
     */
    fun confirmCapture(result: CheckScanningResult) {
        viewModelScope.launch {
            if (internalScanState.value !is ScanState.Scanning) {
                return@launch
            }

            // Without high-resolution capture, the frame result itself completes the scan. A
            // missing crop counts as an error only when the scanner is configured to crop.
            if (!highResolutionCaptureEnabled) {
                // a cropping scan without a cropped image is an error
                if (screenConfiguration.scannerConfiguration.documentDetectionMode == CheckDocumentDetectionMode.DETECT_AND_CROP_DOCUMENT
                    && result.croppedImage == null){
                    internalScanState.value = ScanState.ErrorNoDocument
                } else {
                    setCapturingState(result)
                }
            } else {
                // When the predicate fails nothing changes, so a later frame retries the capture.
                if (shakePredicate.test(Unit)) {
                    toggleSnap()
                    internalScanState.value = ScanState.Capturing(result)
                }
            }
        }
    }

    /**
     * Each handler is removed and then added again, so repeated calls should not register the same
     * handler twice, as long as remove drops an existing registration.
     */
    fun attachToCamera(camera: IGalleroCameraView) {
        camera.removeFrameHandler(frameHandler)
        camera.addFrameHandler(frameHandler)
        camera.removeFrameHandler(shutterButtonHider)
        camera.addFrameHandler(shutterButtonHider)
        frameHandler.removeResultHandler(onCheckResult)
        frameHandler.addResultHandler(onCheckResult)
    }

    /**
     * Sound types other than the two listed leave the bleep resource unchanged. Bleep and
     * vibration are enabled independently of each other.
     */
    fun setupBeeper(beepConfig : Sound, vibration : Boolean){
        // set appropriate sound resource
        when (beepConfig.soundType) {
            SoundType.MODERN_BEEP -> beeper.setBleepResId(R.raw.modern_beep)
            SoundType.CLASSIC_BEEP -> beeper.setBleepResId(R.raw.classic_beep)
            else -> {}
        }

        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        // enable vibration
        beeper.setVibrationEnabled(vibration)
    }

    /**
     * Being sealed lets the when in init list every state without an else branch.
     */
    sealed interface ScanState {


        data object Initial: ScanState

        /**
         * As a data class, a repeated Scanning with the same two statuses is equal to the current
         * value, so the StateFlow does not emit it again.
         */
        data class Scanning(
            val detectionStatus: DocumentDetectionStatus,
            val cardStatus: CheckMagneticInkStripScanningStatus
        ): ScanState

        data object Processing: ScanState

        data object ErrorNoDocument: ScanState {
            /**
             * Its string form differs from the object's name.
             */
            override fun toString(): String {
                return "ErrorNoDocumentImage"
            }
        }

        data object ErrorLicense: ScanState

        data object ErrorCheck: ScanState

        data class Capturing(val result: CheckScanningResult): ScanState

        /**
         * As a plain class it compares by identity, so every new Completed is emitted, even for an
         * equal result.
         */
        class Completed(val result: CheckScanningResult): ScanState
    }
}
