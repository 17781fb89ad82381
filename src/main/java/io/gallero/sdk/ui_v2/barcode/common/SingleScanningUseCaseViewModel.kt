/*
 * Runs a barcode screen that accepts one barcode at a time, as a state machine over the
 * SingleScanningStep held in steps. Camera frames reach resultHandler through frameHandler, and
 * processBarcodeResult throttles them and moves the focused barcode into LoadingData. A collector
 * launched in init reacts to each step: it toggles scanProcessingEnabled, plays the sound,
 * registers and maps the barcode, and emits the final result. The data callbacks and processAction
 * move between steps, and each transition applies only from the step it expects.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import app.ui.compose.currentTimeMillis
import io.gallero.sdk.LicenseStatusError
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeRegexFilter
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui_v2.barcode.common.mappers.toSdk
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import scannerflow.LicenseInvalid as HealthInsuranceCardBuilderMarker
import viewmodel.holder.CameraAction
import viewmodel.holder.UiResult

class SingleScanningUseCaseViewModel(
    override val configuration: BarcodeScannerScreenConfiguration,
    nativeConfiguration: BarcodeNativeConfiguration,
    scanner: BarcodeScanner,
    dispatcher: CoroutineContext,
    flashAvailable: Boolean,
    beeper: SoundController,
) : BaseBarcodeViewModel(
    cameraConfiguration = configuration.cameraConfiguration,
    nativeConfiguration = nativeConfiguration,
    dispatcher = dispatcher,
    flashAvailable = flashAvailable,
    beeper = beeper,
) {
    companion object {
        /**
         * Passed to frameHandler.setScanningInterval in init.
         */
        private const val DEFAULT_SCANNING_INTERVAL_MS: Long = 10L
        /**
         * Minimum gap in ms between two accepted scans. It is an Int added to the Long
         * lastScanningTime.
         */
        private const val TIMEOUT_AFTER_LAST_FRAME_PROCESSED_MS = 500
    }

    /**
     * The cast throws if configuration.useCase is any other mode, so construction fails for
     * non-single use cases.
     */
    private val useCase: SingleScanningMode = configuration.useCase as SingleScanningMode
    /**
     * Gates resultHandler and starts false. Only the collector in init sets it to true, when it
     * sees the Scanning step.
     */
    private var scanProcessingEnabled: Boolean = false

    // Time of the last processed scan; frames arriving within the timeout after it are ignored.
    private var lastScanningTime: Long = 0

    override val frameHandler: BarcodeScannerFrameHandler = BarcodeScannerFrameHandler(scanner)
    /**
     * Starts at Scanning, but processing stays off until the collector launched in init observes
     * this value.
     */
    private val steps = MutableStateFlow<SingleScanningStep>(SingleScanningStep.Scanning)

    /**
     * Shows PermissionDenied while permission is off and otherwise mirrors steps. It starts
     * eagerly with PermissionDenied until combine has a value from both flows.
     */
    internal val uiSteps = combine(permissionEnabled, steps) { enabled, step ->
        if (!enabled) SingleScanningStep.PermissionDenied else step
    }.stateIn(viewModelScope, SharingStarted.Eagerly, SingleScanningStep.PermissionDenied)

    /**
     * Read once at construction and never updated afterwards.
     */
    private val arOverlayEnabled = useCase.arOverlay.visible
    private val arOverlayAutoSelectionEnabled = useCase.arOverlay.automaticSelectionEnabled

    override val barcodeInfoMapping: BarcodeInfoMapping = useCase.barcodeInfoMapping
    override val barcodeItemMapper: BarcodeItemMapper? = barcodeInfoMapping.barcodeItemMapper

    /**
     * True exactly for the three steps covered by the confirmation sheet. goBack uses it to decide
     * whether back closes the screen.
     */
    val showConfirmationDialog = uiSteps.map {
        it is SingleScanningStep.MappingFailure ||
                it is SingleScanningStep.LoadingData ||
                it is SingleScanningStep.PresentingResult
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val resultHandler = BarcodeScannerFrameHandler.ResultHandler { result ->
        when {
            // Barcode frames are dropped unless processing is enabled, which keeps new scans out
            // while a result is loading or shown.
            result is FrameResult.FramePayload -> {
                if (scanProcessingEnabled) {
                    processBarcodeResult(result)
                }
            }

            // A license error switches to LicenseError whether or not processing is enabled. Other
            // result kinds are ignored.
            result is FrameResult.Payload && result.value is LicenseStatusError -> {
                steps.value = SingleScanningStep.LicenseError
            }
        }
        false
    }

    private fun processBarcodeResult(result: FrameResult.FramePayload) {
        // A null result or an empty barcode list leaves state untouched.
        val sdkResult = result.value as BarcodeScannerResult?

        if (sdkResult == null || sdkResult.barcodes.isEmpty()) return
        // With the overlay visible but automatic selection off, frames never select a barcode.
        // Only BarcodeArClicked in processAction can do so.
        if (arOverlayEnabled && !arOverlayAutoSelectionEnabled) return

        // The first accepted frame only records the time and then proceeds. Later frames are
        // gated: with lastScanningTime 1000, a frame at 1300 fails because 1500 > 1300, while one
        // at 1600 passes.
        if (lastScanningTime == 0L) {
            lastScanningTime = currentTimeMillis()
        } else {
            if (lastScanningTime + TIMEOUT_AFTER_LAST_FRAME_PROCESSED_MS > currentTimeMillis())
                return
        }

        // If no barcode is focused, the step stays unchanged. The time is still stamped below, so
        // the next attempt waits another 500 ms.
        val focusedBarcode = sdkResult.barcodes.getFocusedBarcode(result.frame)
        if (focusedBarcode != null) {
            steps.value = SingleScanningStep.LoadingData(focusedBarcode)
        }
        lastScanningTime = currentTimeMillis()
    }

    init {
        setupBeeper(
            beepConfig = configuration.sound,
            vibrationEnabled = configuration.vibration.enabled
        )
        // Beeper setup and the auto-cancel timeout run before frames are wired up.
        setUpAutoCancelTimeout()

        frameHandler.setScanningInterval(DEFAULT_SCANNING_INTERVAL_MS)
        frameHandler.addResultHandler(resultHandler)


        // Overlay mode additionally sets optimizedForOverlays on the converted configuration
        // before it is applied to the scanner.
        val config = configuration.scannerConfiguration.toSdk()
        if (useCase.arOverlay.visible) {
            config.optimizedForOverlays = true
        }
        scanner.setConfiguration(config)
        // A blank regex installs no filter at all.
        configuration.scannerConfiguration.barcodesRegexFilter
            .takeUnless { value -> value.isBlank() }?.let {
                frameHandler.setBarcodeFilter(BarcodeRegexFilter(it))
            }

        // Reacts to every step change for the life of viewModelScope. This is the only place that
        // changes scanProcessingEnabled.
        steps.onEach { step ->
            when (step) {
                is SingleScanningStep.LoadingData -> {
                    playBleepSound()
                    // Disabled right away so further frames cannot replace the barcode being
                    // loaded.
                    scanProcessingEnabled = false

                    if (!useCase.confirmationSheetEnabled) {
                        // No need to present the data.
                        steps.value = SingleScanningStep.Success(step.item)
                        return@onEach
                    }

                    // A new barcode is added with initialCount. An already-known barcode flagged
                    // as an error goes straight to MappingFailure. mapDataForBarcodeItem is still
                    // called in both cases.
                    val id = getUniqueBarcodeUUID(step.item)
                    if (!scannedBarcodes.value.contains(id)) {
                        barcodeActions.emit(
                            BarcodeAction.AddBarcode(
                                step.item,
                                count = initialCount,
                                isMappingError = false
                            )
                        )
                    } else if (scannedBarcodes.value[id]?.isError == true) {
                        steps.value = SingleScanningStep.MappingFailure(step.item)
                    }
                    mapDataForBarcodeItem(step.item)
                }

                is SingleScanningStep.MappingFailure,
                SingleScanningStep.PermissionDenied,
                is SingleScanningStep.PresentingResult -> {
                    scanProcessingEnabled = false
                }

                // The only step that re-enables frame processing.
                SingleScanningStep.Scanning -> {
                    scanProcessingEnabled = true
                }

                is SingleScanningStep.Success -> {
                    scanProcessingEnabled = false
                    // Emits a single item with count 1, plus the zoom factor current at emission
                    // time.
                    resultFlow.emit(
                        UiResult.Success(
                            BarcodeScannerUiResult(
                                selectedZoomFactor = zoomState.value.zoomFactor,
                                items = listOf(step.item.toV2(1))
                            )
                        )
                    )

                    // Without continuous scanning the step remains Success and processing stays
                    // off.
                    if (enableContinuousScanning) {
                        setInitialScanDelay()
                        steps.value = SingleScanningStep.Scanning
                    }
                }

                SingleScanningStep.LicenseError -> {
                    scanProcessingEnabled = false
                    // Emits UiResult.Success wrapping HealthInsuranceCardBuilderMarker. Processing
                    // stays off.
                    resultFlow.emit(UiResult.Success(HealthInsuranceCardBuilderMarker))
                }
            }
        }.launchIn(viewModelScope)

        // Keeps frameHandler.enabled in step with frameHandlerEnabled.
        frameHandlerEnabled.onEach { enabled -> frameHandler.enabled = enabled }
            .launchIn(viewModelScope)

        setInitialScanDelay()
    }

    /**
     * Errors for any other uuid, or arriving outside LoadingData, are ignored.
     */
    override suspend fun onBarcodeDataError(uuid: String) {
        when (val loadingData = steps.value) {
            is SingleScanningStep.LoadingData -> {
                val id = getUniqueBarcodeUUID(loadingData.item)
                if (id != uuid) return

                steps.value = SingleScanningStep.MappingFailure(loadingData.item)
            }

            else -> {}
        }
    }

    /**
     * Only the barcode currently loading advances to PresentingResult. Its data is looked up in
     * scannedBarcodes by the same uuid.
     */
    override suspend fun onBarcodeDataLoaded(uuid: String) {
        when (val loadingData = steps.value) {
            is SingleScanningStep.LoadingData -> {
                val id = getUniqueBarcodeUUID(loadingData.item)
                if (id != uuid) return

                val data = scannedBarcodes.value[uuid]

                steps.value = SingleScanningStep.PresentingResult(loadingData.item, data!!)
            }

            else -> {}
        }
    }

    override fun goBack(): Boolean {
        // While the dialog is shown, back emits BarcodeRestart and returns false. BarcodeRestart
        // only acts in PresentingResult, so in LoadingData or MappingFailure back has no further
        // effect.
        if (showConfirmationDialog.value) {
            viewModelScope.launch(dispatcher) {
                actions.emit(BarcodeRestart)
            }
            return false
        }
        return super.goBack()
    }

    /**
     * Each action checks the current step first. The same action arriving in any other step is a
     * no-op.
     */
    override suspend fun processAction(action: CameraAction) {
        when (action) {
            is BarcodeRestart -> {
                if (steps.value is SingleScanningStep.PresentingResult) {
                    steps.value = SingleScanningStep.Scanning
                }
            }

            is BarcodeArClicked -> {
                // An overlay click is honoured only while Scanning, and only for an item already
                // present in scannedBarcodes.
                if (steps.value is SingleScanningStep.Scanning) {
                    val id = getUniqueBarcodeUUID(action.barcodeItem)
                    scannedBarcodes.value[id]?.barcodeItem?.let { item ->
                        steps.value = SingleScanningStep.LoadingData(item)
                    }
                }
            }

            is BarcodeSubmit -> {
                val currentStep = steps.value
                if (currentStep is SingleScanningStep.PresentingResult) {
                    steps.value = SingleScanningStep.Success(currentStep.item)
                }
            }

            is BarcodeRetryMapping -> {
                // The step is captured before onRetryErrorClicked runs. The MappingFailure check
                // below therefore uses the state from before the retry call.
                val currentStep = steps.value
                onRetryErrorClicked()
                if (currentStep is SingleScanningStep.MappingFailure) {
                    steps.value = SingleScanningStep.LoadingData(currentStep.item)
                }
            }

            is BarcodeCancelError -> {
                if (steps.value is SingleScanningStep.MappingFailure) {
                    steps.value = SingleScanningStep.Scanning
                }
            }

            else -> {}
        }
    }

    /**
     * Each of these click handlers emits its action on dispatcher instead of changing steps
     * directly.
     */
    fun onSubmitResultClick() {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeSubmit)
        }
    }

    fun onDiscardResultClick() {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeRestart)
        }
    }

    fun onRetryErrorDialogClicked() {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeRetryMapping)
        }
    }

    fun onCancelErrorDialogClick() {
        viewModelScope.launch(dispatcher) {
            actions.emit(BarcodeCancelError)
        }
    }

    /**
     * Launched on viewModelScope's default context rather than dispatcher.
     */
    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        viewModelScope.launch {
            actions.emit(BarcodeArClicked(barcodeItem))
        }
    }

    /**
     * Highlights only the barcode whose uuid matches the result being presented. Nothing is
     * highlighted in any other step.
     */
    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        val stage = steps.value
        return if (stage is SingleScanningStep.PresentingResult) {
            getUniqueBarcodeUUID(stage.item) == getUniqueBarcodeUUID(barcodeItem)
        } else false
    }

    /**
     * Closes the screen through forceClose without emitting a result from here.
     */
    override fun submitCurrentResult() {
        forceClose()
    }
}
