/*
 * A view model for find-and-pick barcode scanning: it registers each expected barcode as a
 * zero-count entry in scannedBarcodes, then raises those counts from camera frames, AR taps and
 * manual edits, and finally submits the counts as a result. Frames reach resultHandler, which
 * passes them to processBarcodeResult and then processBarcodeItem; these turn detections into
 * BarcodeAction values emitted on barcodeActions. UI callbacks emit CameraAction values on
 * actions, and processAction turns them into BarcodeAction emissions or dialog changes. The dialog
 * state is shared by scanning and the UI: any open dialog pauses counting through
 * scanProcessingEnabled. The derived flows barcodes, count, requestedCount and submitButtonEnabled
 * all recompute from scannedBarcodes.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import app.ui.compose.currentTimeMillis
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeRegexFilter
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui_v2.barcode.common.mappers.toSdk
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.util.snap.SoundController
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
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
import viewmodel.holder.CameraAction
import viewmodel.holder.UiResult

/**
 * The configuration's useCase must be a FindAndPickScanningMode, because init casts it and the
 * cast throws for any other mode.
 */
internal class FindAndPickUseCaseViewModel(
    configuration: BarcodeScannerScreenConfiguration,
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
        private const val DEFAULT_SCANNING_INTERVAL_MS = 10L
    }

    override val configuration: BarcodeScannerScreenConfiguration

    private val useCase: FindAndPickScanningMode

    override val frameHandler: BarcodeScannerFrameHandler

    private val arOverlayEnabled: Boolean
    private val arOverlayAutoSelectionEnabled: Boolean

    /**
     * True only when camera permission is granted, the camera is hovered and no dialog is open, so
     * opening any dialog stops frames from being counted.
     */
    private var scanProcessingEnabled: StateFlow<Boolean>

    /**
     * Dialog states shown by the UI; None means that no dialog is open, and showDialog is derived
     * from that.
     */
    sealed class FindAndPickDialog

    object None : FindAndPickDialog()
    object FindAndPickDialogPartial : FindAndPickDialog()
    object FindAndPickDialogConfirmation : FindAndPickDialog()
    class FindAndPickDialogEditCount(val data: ManualEditDialogData) : FindAndPickDialog()

    val dialog: MutableStateFlow<FindAndPickDialog> = MutableStateFlow(None)
    val showDialog: StateFlow<Boolean>

    val barcodes: StateFlow<List<BarcodeFormattedData>>
    val count: StateFlow<Int>
    val requestedCount: StateFlow<Int>
    val submitButtonEnabled: StateFlow<Boolean>

    /**
     * Runs for each frame result. A FramePayload is counted only while scanProcessingEnabled is
     * true and the result holds at least one barcode. A Payload turns the frame handler off by
     * emitting false into frameHandlerEnabled, which the collector set up in init forwards to
     * frameHandler.enabled. The handler always returns false.
     */
    private val resultHandler = BarcodeScannerFrameHandler.ResultHandler { result ->
        when (result) {
            is FrameResult.FramePayload -> {
                if (scanProcessingEnabled.value) {
                    val barcodeResult = result.value as BarcodeScannerResult?
                    if (barcodeResult?.barcodes?.isNotEmpty() == true) {
                        processBarcodeResult(result)
                    }
                }
            }

            is FrameResult.Payload -> {
                viewModelScope.launch { frameHandlerEnabled.emit(false) }
            }
            else -> {}
        }
        return@ResultHandler false
    }

    init {
        this.configuration = configuration

        // Eagerly started so that .value is current from construction, and not only once a
        // collector subscribes.
        showDialog = dialog.map { it !is None }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

        val scanMode = this.configuration.useCase
        useCase = scanMode as FindAndPickScanningMode

        frameHandler = BarcodeScannerFrameHandler(scanner)

        this.arOverlayEnabled = useCase.arOverlay.visible
        this.arOverlayAutoSelectionEnabled = useCase.arOverlay.automaticSelectionEnabled

        // Every input is combined with AND, so turning any one of them off pauses counting, and
        // turning it back on resumes counting without extra calls.
        scanProcessingEnabled = combine(permissionEnabled, cameraHovered, dialog) { hasPermission, cameraIsOnForeground, dialog ->
            hasPermission && cameraIsOnForeground && dialog == None
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

        barcodes = scannedBarcodes.map { it.values.toList() }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
        // count sums the scanned counts and requestedCount sums the expected counts. For example,
        // two entries expecting 3 and 2 with counts 1 and 2 give count 3 and requestedCount 5.
        count = barcodes.map { list -> list.sumOf { it.count } }
            .stateIn(viewModelScope, SharingStarted.Eagerly, 0)
        requestedCount = barcodes.map { list -> list.sumOf { it.expectedCount } }
            .stateIn(viewModelScope, SharingStarted.Eagerly, 0)
        // With allowPartialScan, any positive count enables submit; otherwise every requested unit
        // must be reached. With count 3 and requestedCount 5, submit is enabled only if partial
        // scans are allowed. With no expected barcodes, 0 >= 0 enables it.
        submitButtonEnabled = combine(count, requestedCount) { count, requestedCount ->
            if (count > 0 && useCase.allowPartialScan) true else count >= requestedCount
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

        // Register all expected barcodes
        viewModelScope.launch {
            useCase.expectedBarcodes
                .map { expectedBarcode ->
                    viewModelScope.async {
                        onRegisterExpectedBarcode(expectedBarcode)
                    }
                }
                .awaitAll()
        }
        setupBeeper(this.configuration.sound, this.configuration.vibration.enabled)
        setUpAutoCancelTimeout()

        val sdkConfiguration: BarcodeScannerConfiguration = this.configuration.scannerConfiguration.toSdk()
        // The SDK configuration is tuned for overlays only when the AR overlay is visible.
        if (useCase.arOverlay.visible) {
            sdkConfiguration.optimizedForOverlays = true
        }
        scanner.setConfiguration(sdkConfiguration)
        // A blank or null regex installs no filter, so every barcode passes.
        this.configuration.scannerConfiguration.barcodesRegexFilter?.takeIf { it.isNotBlank() }?.let {
            frameHandler.setBarcodeFilter(BarcodeRegexFilter(it))
        }
        frameHandler.setScanningInterval(DEFAULT_SCANNING_INTERVAL_MS)
        frameHandler.addResultHandler(resultHandler)
        // This keeps frameHandler.enabled in step with frameHandlerEnabled, including the false
        // value emitted by resultHandler for a Payload.
        frameHandlerEnabled.onEach { frameHandler.enabled = it }.launchIn(viewModelScope)
        setInitialScanDelay()
    }

    /**
     * A scanned item is keyed by its text and an expected barcode by its barcodeValue. A scan
     * therefore matches an expected entry only when the two strings are equal.
     */
    private fun BarcodeItem.getUuid() = text

    private fun ExpectedBarcode.getUuid() = barcodeValue

    override fun getUniqueBarcodeUUID(item: BarcodeItem): String = item.getUuid()

    /**
     * Adds a zero-count entry that has no barcodeItem. The title falls back to the barcode value.
     * Two expected barcodes with the same value share a key, so the later entry replaces the
     * earlier one.
     */
    override suspend fun onRegisterExpectedBarcode(expectedBarcode: ExpectedBarcode) {
        val uuid = expectedBarcode.getUuid()
        val data = BarcodeFormattedData(
            uuid = uuid,
            title = expectedBarcode.title ?: expectedBarcode.barcodeValue,
            content = "",
            barcodeImage = expectedBarcode.image,
            count = 0,
            expectedCount = expectedBarcode.count,
            enabled = false,
            isError = false,
            barcodeItem = null,
        )
        scannedBarcodes.value = scannedBarcodes.value + (uuid to data)
    }

    /**
     * After the base reset, the expected entries are added again at zero, so the list keeps its
     * rows instead of becoming empty.
     */
    override fun resetScannedBarcodes() {
        super.resetScannedBarcodes()
        viewModelScope.launch {
            useCase.expectedBarcodes
                .map { expectedBarcode ->
                    viewModelScope.async {
                        onRegisterExpectedBarcode(expectedBarcode)
                    }
                }
                .awaitAll()
        }
    }

    /**
     * A known entry is shown as selectable only while its count is zero and automatic AR selection
     * is off. An unknown barcode gets a throwaway entry with expectedCount 0, and that entry is
     * not added to scannedBarcodes.
     */
    override fun getFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData =
        scannedBarcodes.value[getUniqueBarcodeUUID(barcodeItem)]?.let { data ->
            data.copy(enabled = data.count <= 0 && !useCase.arOverlay.automaticSelectionEnabled)
        } ?: BarcodeFormattedData(
            uuid = barcodeItem.getUuid(),
            title = barcodeItem.text,
            content = "",
            count = 0,
            expectedCount = 0,
            enabled = false,
            isError = false,
            barcodeItem = barcodeItem,
        )

    /**
     * Returns no actions for barcodes that are not in scannedBarcodes, so unexpected codes are
     * never counted. A hit produces CounterUp, an optional UpdateImage and then UpdateTimestamp,
     * in that order.
     */
    private fun processBarcodeItem(barcodeItem: BarcodeItem): List<BarcodeAction> {
        val uuid = barcodeItem.getUuid()
        val actions = mutableListOf<BarcodeAction>()
        scannedBarcodes.value[barcodeItem.getUuid()]?.let { data ->
            if (
                data.timestamp?.let {
                    // Debounce: with countingRepeatDelay 1000, a last count at 5000 and now at
                    // 5600, the difference is 600, which is below 1000, so this repeat is ignored.
                    // Entries with no timestamp always pass.
                    currentTimeMillis() - it < useCase.countingRepeatDelay
                } == true
            ) return emptyList()
            // Ignore items that already reached their expected count
            if (data.expectedCount > 0 && data.count >= data.expectedCount) return emptyList()
            actions += BarcodeAction.CounterUp(uuid)
            barcodeItem.sourceImage?.toBitmap()?.let { bitmap ->
                actions += BarcodeAction.UpdateImage(uuid, bitmap)
            }
            actions += BarcodeAction.UpdateTimestamp(uuid)
        }
        return actions.toList()
    }

    /**
     * runBlocking holds the calling thread until every action has been emitted, so the next frame
     * is not handled before this one's counts are queued.
     */
    private fun processBarcodeResult(k: FrameResult.FramePayload) {
        runBlocking {
            if (arOverlayEnabled && !arOverlayAutoSelectionEnabled) return@runBlocking // Items added via AR clicks only
            val barcodeResult = k.value as BarcodeScannerResult? ?: return@runBlocking
            val barcodes = barcodeResult.barcodes
            if (barcodes.isEmpty()) return@runBlocking

            // Duplicates within one frame are dropped by uuid, so a code seen twice in the same
            // frame counts once.
            val uniqueBarcodes = mutableSetOf<String>()
            val items = barcodes
                .filter { uniqueBarcodes.add(it.getUuid()) }
            val allActions = items
                .map { barcodeItem -> processBarcodeItem(barcodeItem) }
                .flatten()

            // One bleep per frame that changed at least one entry, no matter how many entries
            // changed.
            if (allActions.isNotEmpty()) {
                playBleepSound()
            }

            allActions.map {
                viewModelScope.async {
                    barcodeActions.emit(it)
                }
            }.awaitAll()

        }
    }

    /**
     * AR taps go through actions so that processAction handles them in order with the other UI
     * events, as BarcodeArClicked.
     */
    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        viewModelScope.launch { actions.emit(BarcodeArClicked(barcodeItem)) }
    }

    /**
     * Unlike frame counting, this has no repeat delay. It is refused for unknown or error entries,
     * for entries already at expectedCount (which includes every entry whose expectedCount is 0),
     * and whenever automatic selection is on.
     */
    private suspend fun proceedArClick(
        uuid: String,
        barcodeItem: BarcodeItem,
    ) {
        val data = scannedBarcodes.value[uuid] ?: return
        if (data.isError || data.count >= data.expectedCount || useCase.arOverlay.automaticSelectionEnabled) return
        barcodeActions.emit(BarcodeAction.CounterUp(uuid))
        barcodeItem.sourceImage?.toBitmap()?.let { bitmap ->
            barcodeActions.emit(BarcodeAction.UpdateImage(uuid, bitmap))
        }
        barcodeActions.emit(BarcodeAction.UpdateTimestamp(uuid))
        playBleepSound()
    }

    /**
     * Only expected entries that have been counted at least once are highlighted.
     */
    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        val d = scannedBarcodes.value[barcodeItem.getUuid()]
        return d != null && d.count > 0
    }

    /**
     * This and the other on* callbacks below only post a CameraAction; the state changes happen in
     * processAction.
     */
    fun onCancelBarcodeCounter() {
        viewModelScope.launch(dispatcher) {
            actions.emit(CancelBarcodeCounter)
        }
    }

    fun onConfirmationDiscarded() {
        viewModelScope.launch { actions.emit(ConfirmationDiscarded) }
    }

    fun onCounterManual(uuid: String) {
        viewModelScope.launch {
            actions.emit(ManualCounterEdit(uuid))
        }
    }

    fun onCounterMinus(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeAction.CounterDown(uuid))
        }
    }

    /**
     * Goes through processAction, which also refreshes the timestamp. Unlike scanning, this path
     * does not stop at expectedCount.
     */
    fun onCounterPlus(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeAction.CounterUp(uuid))
        }
    }

    fun onItemReset(uuid: String) {
        viewModelScope.launch { actions.emit(ItemReset(uuid)) }
    }

    fun onResetClick() {
        viewModelScope.launch { actions.emit(ResetClick) }
    }

    fun onSetBarcodeCounter(uuid: String, count: Int) {
        viewModelScope.launch(dispatcher) {
            actions.emit(SetBarcodeCounter(uuid, count))
        }
    }

    fun onSubmitApproved() {
        viewModelScope.launch { actions.emit(BarcodeSubmit) }
    }

    /**
     * The confirmation check comes first, so when every entry is complete and both dialogs are
     * enabled, the confirmation dialog is shown. With counts [2,1] against expected [2,3], the
     * partial dialog opens if it is enabled, and otherwise the result is submitted at once. An
     * empty list satisfies all, so it opens the confirmation dialog when that is enabled.
     */
    fun onSubmitClick() {
        viewModelScope.launch {
            when {
                useCase.confirmationAlertDialogEnabled && barcodes.value.all { it.count == it.expectedCount } -> {
                    dialog.value = FindAndPickDialogConfirmation
                }

                useCase.partialScannedAlertDialogEnabled && barcodes.value.any { it.count < it.expectedCount } -> {
                    dialog.value = FindAndPickDialogPartial
                }

                else -> {
                    actions.emit(BarcodeSubmit)
                }
            }
        }
    }

    class ItemReset(val uuid: String) : CameraAction

    object ResetClick : CameraAction
    object ConfirmationDiscarded : CameraAction
    object CancelBarcodeCounter : CameraAction
    class SetBarcodeCounter(val uuid: String, val count: Int) : CameraAction
    class ManualCounterEdit(val uuid: String) : CameraAction

    /**
     * The single place where queued UI actions change counts and dialog state.
     */
    override suspend fun processAction(action: CameraAction) {
        when (action) {
            is ItemReset -> barcodeActions.emit(BarcodeAction.SetCount(action.uuid, 0))
            is ResetClick -> scannedBarcodes.value.values.forEach { data ->
                barcodeActions.emit(BarcodeAction.SetCount(data.uuid, 0))
            }
            is ConfirmationDiscarded -> dialog.value = None
            is CancelBarcodeCounter -> dialog.value = None
            is ManualCounterEdit -> {
                // Opens the edit dialog with the current count and expectedCount as its maximum.
                // Refreshing the timestamp restarts the repeat-delay window that
                // processBarcodeItem checks.
                val uuid = action.uuid
                scannedBarcodes.value[uuid]?.apply {
                    dialog.value = FindAndPickDialogEditCount(
                        data = ManualEditDialogData(
                            uuid = uuid,
                            count = count,
                            maxCount = expectedCount,
                        )
                    )
                    barcodeActions.emit(BarcodeAction.UpdateTimestamp(uuid))
                }
            }
            is BarcodeAction.CounterUp -> {
                barcodeActions.emit(BarcodeAction.CounterUp(action.uuid))
                barcodeActions.emit(BarcodeAction.UpdateTimestamp(action.uuid))
            }
            is BarcodeAction.CounterDown -> {
                val uuid = action.uuid
                val data = scannedBarcodes.value[uuid]
                // Never goes below zero: at count 0 nothing is emitted.
                if (data != null && data.count > 0) {
                    barcodeActions.emit(BarcodeAction.SetCount(uuid, data.count - 1))
                    barcodeActions.emit(BarcodeAction.UpdateTimestamp(uuid))
                }
            }
            is SetBarcodeCounter -> {
                val uuid = action.uuid
                // Unknown uuids are ignored. The count is not clamped here, and the dialog closes
                // only when a count was applied.
                if (scannedBarcodes.value[uuid] != null) {
                    barcodeActions.emit(BarcodeAction.SetCount(uuid, action.count))
                    dialog.value = None
                }
            }
            is BarcodeArClicked -> {
                proceedArClick(getUniqueBarcodeUUID(action.barcodeItem), action.barcodeItem)
            }
            is BarcodeSubmit -> {
                // Nothing is emitted for an empty list. Entries without a scanned barcodeItem are
                // rebuilt from the matching expected barcode (or from the uuid) with format NONE
                // and empty raw bytes.
                if (barcodes.value.isNotEmpty()) {
                    val zoomFactor = zoomState.value.zoomFactor
                    resultFlow.emit(
                        UiResult.Success(
                            BarcodeScannerUiResult(
                                selectedZoomFactor = zoomFactor,
                                items = barcodes.value.map { data ->
                                    data.barcodeItem
                                        ?.toV2(data.count)
                                        ?: run {
                                            val expectedBarcode = useCase.expectedBarcodes
                                                .firstOrNull { expected -> expected.getUuid() == data.uuid }
                                            BarcodeScannerUiItem(
                                                barcode = BarcodeItem(
                                                    text = expectedBarcode?.barcodeValue ?: data.uuid,
                                                    sourceImage = null,
                                                    format = BarcodeFormat.NONE,
                                                    rawBytes = byteArrayOf(),
                                                    upcEanExtension = "",
                                                ),
                                                count = data.count,
                                            )
                                        }
                                },
                            )
                        )
                    )
                    // If continuous scanning enabled
                    if (enableContinuousScanning) {
                        // For continuous scanning, the start delay is applied again and the
                        // entries go back to zero-count expected rows before the next round.
                        setInitialScanDelay()
                        //  Reset states
                        resetScannedBarcodes()
                        resetMapping()
                    }
                }
            }
        }
    }

    /**
     * Back first dismisses an open dialog through the matching action and returns false; only when
     * no dialog is open is it handled by the base view model.
     */
    override fun goBack(): Boolean {
        return when (dialog.value) {
            is FindAndPickDialogEditCount -> {
                viewModelScope.launch(dispatcher) {
                    actions.emit(CancelBarcodeCounter)
                }
                false
            }

            is FindAndPickDialogPartial,
            is FindAndPickDialogConfirmation -> {
                viewModelScope.launch(dispatcher) {
                    actions.emit(ConfirmationDiscarded)
                }
                false
            }

            else -> super.goBack()
        }
    }

    /**
     * Because expected barcodes are registered as entries, the list is empty only when no expected
     * barcodes are configured or registration has not yet run.
     */
    override fun submitCurrentResult() {
        viewModelScope.launch {
            if (barcodes.value.isNotEmpty()) {
                // Emit submit action directly
                actions.emit(BarcodeSubmit)
            } else {
                // Just close if no barcodes
                forceClose()
            }
        }
    }
}
