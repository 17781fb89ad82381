/*
 * Runs multi-barcode scanning. Camera frames reach resultHandler, which turns detected barcodes
 * into BarcodeAction events for the base class. barcodesInTheList holds the unique ids that pick
 * which scanned entries make up the visible list, count, loading flag and submit state. In
 * COUNTING mode a repeated detection raises an item's count once the repeat delay has passed; in
 * UNIQUE mode each id is listed once. The public callbacks emit private CameraAction types, and
 * processAction interprets them to open or close dialogs, edit counts, clear and submit. While
 * either dialog is open, scanProcessingEnabled pauses frame handling.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.lifecycle.viewModelScope
import scannerflow.LicenseInvalid as ScanningFailure
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeRegexFilter
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui_v2.barcode.common.mappers.toSdk
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.ui.compose.currentTimeMillis
import viewmodel.holder.CameraAction
import viewmodel.holder.UiResult

internal class MultipleScanningUseCaseViewModel(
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
    /**
     * Set when a listed barcode's mapping fails or an errored AR item is clicked, and cleared by
     * retry or cancel. While it is true, frames are ignored and goBack routes to the cancel
     * action.
     */
    internal val showErrorDialog = MutableStateFlow(false)
    /**
     * Precondition: configuration.useCase must be a MultipleScanningMode, otherwise construction
     * fails with ClassCastException.
     */
    private val useCase: MultipleScanningMode = configuration.useCase as MultipleScanningMode
    override val frameHandler: BarcodeScannerFrameHandler = BarcodeScannerFrameHandler(scanner)
    /**
     * If the AR overlay is visible without automatic selection, processBarcodeResult drops every
     * frame, so items are added only through AR clicks.
     */
    private val arOverlayEnabled = useCase.arOverlay.visible
    private val arOverlayAutoSelectionEnabled = useCase.arOverlay.automaticSelectionEnabled
    /**
     * A non-null value means the manual count dialog is open for that uuid and count; it is set
     * only in COUNTING mode.
     */
    internal val countEditDialog = MutableStateFlow<ManualEditDialogData?>(null)
    internal val showCountEditDialog = countEditDialog
        .map { it != null }
        .stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = false)

    // Frames are only processed while nothing covers the camera and no dialog is open.
    private var scanProcessingEnabled: StateFlow<Boolean> = combine(
        permissionEnabled,
        cameraHovered,
        countEditDialog,
        showErrorDialog,
        ) { permissionEnabled, cameraHovered, countEditData, showErrorDialog ->
        permissionEnabled && !showErrorDialog && !cameraHovered && countEditData == null
    }.stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = false)

    /**
     * Ids of the barcodes currently in the list. scannedBarcodes can hold more entries than this
     * set, for example ids removed by a UNIQUE AR toggle. Set.plus keeps insertion order, so the
     * list shows items in the order they were added, and adding an id twice has no effect.
     */
    private val barcodesInTheList: MutableStateFlow<Set<String>> = MutableStateFlow(emptySet())

    override val configuration: BarcodeScannerScreenConfiguration = configuration
    override val barcodeInfoMapping: BarcodeInfoMapping? = useCase.barcodeInfoMapping
    override val barcodeItemMapper: BarcodeItemMapper? = barcodeInfoMapping?.barcodeItemMapper
    override val initialCount: Int
        get() = when (useCase.mode) {
            MultipleBarcodesScanningMode.COUNTING -> if (useCase.arOverlay.visible) 0 else 1
            MultipleBarcodesScanningMode.UNIQUE -> 1
        }

    /**
     * Ids with no scanned entry yet are skipped. This happens briefly after addNewBarcode puts an
     * id in the set before its AddBarcode action is emitted.
     */
    val barcodes: StateFlow<List<BarcodeFormattedData>> = combine(
        barcodesInTheList,
        scannedBarcodes
    ) { barcodesInTheList, scannedBarcodes ->
        barcodesInTheList.mapNotNull { scannedBarcodes[it] }
    }.stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = emptyList())

    /**
     * Sums the counts of listed entries. For example, A with count 3 and B with count 1 give 4; a
     * listed id without an entry adds nothing.
     */
    val count: StateFlow<Int> = combine(
        barcodesInTheList,
        scannedBarcodes
    ) { barcodesInTheList, scannedBarcodes ->
        val barcodesMetaData = barcodesInTheList.mapNotNull { scannedBarcodes[it] }
        barcodesMetaData.sumOf { it.count }
    }.stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = 0)

    /**
     * The initial value matches what the map gives for the initial count of 0.
     */
    val submitEnabled: StateFlow<Boolean> = count.map { itemsCount ->
        itemsCount > 0 || useCase.allowEmptySubmission
    }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = useCase.allowEmptySubmission,
        )

    // Loading while any listed barcode still has an unfinished mapping job.
    val isLoading: StateFlow<Boolean> = combine(
        barcodesInTheList, barcodeMappingJobs,
    ) { barcodesInTheList, barcodeMappingJobs ->
        barcodesInTheList.any { barcodeMappingJobs[it]?.isCompleted == false }
    }.stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = false)
    /**
     * A FramePayload is processed only when scanning is enabled and it holds at least one barcode.
     * Any other Payload disables the handler and emits a failure result. The handler returns false
     * in every case.
     */
    private val resultHandler = BarcodeScannerFrameHandler.ResultHandler {
        if (it is FrameResult.FramePayload) {
            if (scanProcessingEnabled.value && (it.value as BarcodeScannerResult?)?.barcodes?.isNotEmpty() == true) {
                // processBarcodeResult blocks this callback's thread until every resulting action
                // has been emitted.
                processBarcodeResult(it)
            }
        } else if (it is FrameResult.Payload) {
            viewModelScope.launch {
                frameHandler.enabled = false
                resultFlow.emit(UiResult.Failure(ScanningFailure))
            }
        }
        false
    }

    /**
     * Order matters: the scanner and filter are configured before the result handler is
     * registered. The handler's enabled flag then follows frameHandlerEnabled, and the initial
     * scan delay is applied last.
     */
    init {
        setupBeeper(
            beepConfig = configuration.sound,
            vibrationEnabled = configuration.vibration.enabled,
        )
        setUpAutoCancelTimeout()
        // Overlay optimisation is switched on only when the AR overlay is visible; otherwise the
        // converted configuration is used as is.
        val config = configuration.scannerConfiguration.toSdk().apply {
            if (useCase.arOverlay.visible) {
                optimizedForOverlays = true
            }
        }
        scanner.setConfiguration(config)
        // A null, empty or blank regex adds no filter.
        configuration.scannerConfiguration.barcodesRegexFilter?.takeIf { it.isNotBlank() }?.let {
            frameHandler.setBarcodeFilter(BarcodeRegexFilter(it))
        }
        frameHandler.setScanningInterval(DEFAULT_SCANNING_INTERVAL_MS)
        frameHandler.addResultHandler(resultHandler)
        // Any later emission of frameHandlerEnabled overwrites the false that resultHandler sets
        // on failure.
        super.frameHandlerEnabled.onEach {
            frameHandler.enabled = it
        }.launchIn(viewModelScope)
        setInitialScanDelay()
    }

    /**
     * An open error dialog takes precedence over the count dialog. In both cases the back press
     * returns false and only emits the matching dismiss action; with no dialog open it defers to
     * the base class.
     */
    override fun goBack(): Boolean {
        return when {
            showErrorDialog.value -> {
                viewModelScope.launch(dispatcher) {
                    this@MultipleScanningUseCaseViewModel.actions.emit(BarcodeCancelError)
                }
                false
            }

            showCountEditDialog.value -> {
                viewModelScope.launch(dispatcher) {
                    this@MultipleScanningUseCaseViewModel.actions.emit(CountEditDismiss)
                }
                false
            }

            else -> super.goBack()
        }
    }

    // A barcode seen again within the repeat delay is not counted twice.
    private suspend fun addCountedBarcode(uuid: String, data: BarcodeFormattedData) = buildList {
        // A null timestamp never debounces. Example: with a repeat delay of 1000 and a last
        // sighting 400 ms ago, the result is an empty list; at 1500 ms ago it is UpdateTimestamp
        // then CounterUp.
        val timestampDebounced = data.timestamp?.let { currentTimeMillis() - it < useCase.countingRepeatDelay } ?: false
        if (timestampDebounced)
            return@buildList
        add(BarcodeAction.UpdateTimestamp(uuid))
        add(BarcodeAction.CounterUp(uuid))
    }

    private suspend fun addNewBarcode(uuid: String, barcodeItem: BarcodeItem) = buildList {
        // The id is listed right away, even though the returned actions are emitted later by the
        // caller.
        barcodesInTheList.update { it + uuid }
        // An entry that already exists (for example, one removed from the list but still scanned)
        // is reset to count 1 instead of being added again. A new entry is added with launchJob
        // set to true.
        if (scannedBarcodes.value[uuid] != null) {
            add(BarcodeAction.UpdateTimestamp(uuid))
            add(BarcodeAction.SetCount(uuid, 1))
        } else {
            add(
                BarcodeAction.AddBarcode(
                    barcodeItem = barcodeItem,
                    count = 1,
                    launchJob = true,
                )
            )
        }
    }

    private suspend fun proceedCountingModeArClick(uuid: String) {
        // Clicks on ids with no scanned entry are ignored.
        val data = scannedBarcodes.value[uuid] ?: return
        if (data.isError) {
            showErrorDialog.value = true
        } else {
            // Each click counts once, with no repeat-delay check, and lists the id if it was not
            // listed.
            barcodeActions.emit(BarcodeAction.CounterUp(uuid))
            barcodeActions.emit(BarcodeAction.UpdateTimestamp(uuid))
            barcodesInTheList.update { it + uuid }
            playBleepSound()
        }
    }

    private suspend fun proceedUniqueModeArClick(uuid: String) {
        // The click toggles membership. Removing never checks the error state; adding refuses
        // errored entries and opens the error dialog instead.
        val isInTheList = barcodesInTheList.value.contains(uuid)
        if (isInTheList) {
            barcodesInTheList.update { it - uuid }
        } else {
            val data = scannedBarcodes.value[uuid] ?: return
            if (!data.isError) {
                barcodesInTheList.update { it + uuid }
                playBleepSound()
            } else {
                showErrorDialog.value = true
            }
        }
    }

    private suspend fun processBarcodeItem(barcodeItem: BarcodeItem): List<BarcodeAction> {
        val uuid = getUniqueBarcodeUUID(barcodeItem)
        // A listed id adds to its count only in COUNTING mode, subject to the repeat delay, and
        // yields nothing in UNIQUE mode. An unlisted id goes through addNewBarcode.
        return if (barcodesInTheList.value.contains(uuid)) {
            // A listed id whose entry is not yet in scannedBarcodes yields no actions.
            val data = scannedBarcodes.value[uuid] ?: return emptyList()
            when (useCase.mode) {
                MultipleBarcodesScanningMode.COUNTING -> addCountedBarcode(uuid, data)
                MultipleBarcodesScanningMode.UNIQUE -> null
            }.orEmpty()
        } else addNewBarcode(uuid, barcodeItem)
    }

    private fun processBarcodeResult(result: FrameResult.FramePayload) {
        runBlocking<Unit> {
            if (arOverlayEnabled && !arOverlayAutoSelectionEnabled) return@runBlocking
            val barcodeResult = result.value as BarcodeScannerResult? ?: return@runBlocking
            // COUNTING keeps every detection in the frame. UNIQUE keeps only the first of several
            // barcodes sharing an id; for example, the ids A, A, B become A, B.
            val barcodes = when (useCase.mode) {
                MultipleBarcodesScanningMode.COUNTING -> barcodeResult.barcodes
                MultipleBarcodesScanningMode.UNIQUE -> {
                    // Keep only the first barcode per unique id within one frame.
                    val uuids = mutableSetOf<String>()
                    val barcodes: MutableList<BarcodeItem> = mutableListOf()
                    barcodeResult.barcodes.forEach { barcode ->
                        val uuid = getUniqueBarcodeUUID(barcode)
                        if (uuids.add(uuid)) {
                            barcodes.add(barcode)
                        }
                    }
                    barcodes
                }
            }
            if (barcodes.isEmpty()) return@runBlocking

            // All actions for the frame are collected before any is emitted, so lookups in
            // processBarcodeItem see the state as it was before this frame's actions.
            val actions: List<BarcodeAction> = barcodes.map { processBarcodeItem(it) }.flatten()

            // At most one beep per frame, however many actions result.
            if (actions.isNotEmpty()) {
                playBleepSound()
            }
            // Each action is emitted in its own coroutine on viewModelScope, and awaitAll holds
            // runBlocking until all of them finish.
            actions.map { action ->
                viewModelScope.async {
                    barcodeActions.emit(action)
                }
            }.awaitAll()
        }
    }

    override suspend fun onBarcodeDataError(uuid: String) {
        // Errors for ids not in the list, such as barcodes only seen by the overlay, do not open
        // the dialog.
        if (barcodesInTheList.value.contains(uuid)) {
            showErrorDialog.value = true
        }
    }

    override fun onArBarcodeItemClick(barcodeItem: BarcodeItem) {
        viewModelScope.launch {
            actions.emit(BarcodeArClicked(barcodeItem))
        }
    }

    override fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        return barcodesInTheList.value.contains(getUniqueBarcodeUUID(barcodeItem))
    }

    /**
     * Unlike BarcodeSubmit in processAction, an empty list here closes the screen through
     * forceClose and does not consult allowEmptySubmission.
     */
    override fun submitCurrentResult() {
        viewModelScope.launch {
            if (barcodes.value.isNotEmpty()) {
                actions.emit(BarcodeSubmit)
            } else {
                forceClose()
            }
        }
    }

    /**
     * These callbacks only post actions, and the state changes happen in processAction. Some
     * launch on the injected dispatcher, the rest on viewModelScope's default.
     */
    fun onCancelBarcodeCounter() {
        viewModelScope.launch(dispatcher) {
            actions.emit(CountEditDismiss)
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

    fun onSetBarcodeCounter(uuid: String, count: Int) {
        viewModelScope.launch(dispatcher) {
            actions.emit(SetCountAction(uuid, count))
        }
    }

    fun onClearClick() {
        viewModelScope.launch {
            actions.emit(ClearClick)
        }
    }

    fun onSubmitClick() {
        viewModelScope.launch {
            actions.emit(BarcodeSubmit)
        }
    }

    fun onItemDelete(uuid: String) {
        viewModelScope.launch {
            actions.emit(ItemDelete(uuid))
        }
    }

    fun onCounterManual(uuid: String) {
        viewModelScope.launch {
            actions.emit(CountManualEdit(uuid))
        }
    }

    fun onCounterMinus(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeAction.CounterDown(uuid))
        }
    }

    fun onCounterPlus(uuid: String) {
        viewModelScope.launch {
            actions.emit(BarcodeAction.CounterUp(uuid))
        }
    }

    /**
     * Only list membership is dropped here.
     */
    override suspend fun onDeleteBarcode(uuid: String) {
        barcodesInTheList.update { it - uuid }
    }

    override suspend fun processAction(action: CameraAction) {
        when (action) {
            is CountManualEdit -> {
                // Actions for unknown ids are ignored, and UNIQUE mode has no manual count edit.
                val data = scannedBarcodes.value[action.uuid] ?: return
                when (useCase.mode) {
                    MultipleBarcodesScanningMode.COUNTING -> countEditDialog.value = ManualEditDialogData(
                        uuid = action.uuid,
                        count = data.count,
                    )

                    MultipleBarcodesScanningMode.UNIQUE -> Unit
                }
            }

            is ClearClick -> {
                // The list is emptied before ClearAll is emitted, so the derived flows drop the
                // items at once.
                barcodesInTheList.value = emptySet()
                barcodeActions.emit(BarcodeAction.ClearAll)
            }

            is CountEditDismiss -> countEditDialog.value = null
            is BarcodeAction.CounterDown -> barcodeActions.emit(BarcodeAction.CounterDown(action.uuid))
            is BarcodeAction.CounterUp -> barcodeActions.emit(BarcodeAction.CounterUp(action.uuid))
            is BarcodeSubmit -> {
                // Entries without a barcodeItem are left out of the result items.
                if (barcodes.value.isNotEmpty() || useCase.allowEmptySubmission) {
                    resultFlow.emit(
                        UiResult.Success(
                            BarcodeScannerUiResult(
                                selectedZoomFactor = zoomState.value.zoomFactor,
                                items = barcodes.value.mapNotNull { formattedData -> formattedData.barcodeItem?.toV2(formattedData.count) }
                            )
                        )
                    )
                    // With continuous scanning, the screen stays open and all selection, scan and
                    // mapping state is reset for the next batch, starting again with the initial
                    // scan delay.
                    if (enableContinuousScanning) {
                        setInitialScanDelay()
                        barcodesInTheList.value = emptySet()
                        resetScannedBarcodes()
                        resetMapping()
                    }
                }
            }

            is SetCountAction -> {
                // An unknown uuid leaves the dialog open and changes nothing.
                if (scannedBarcodes.value[action.uuid] != null) {
                    barcodeActions.emit(BarcodeAction.SetCount(action.uuid, action.count))
                    countEditDialog.value = null
                }
            }

            is ItemDelete -> {
                barcodeActions.emit(BarcodeAction.DeleteBarcode(action.uuid))
            }

            is BarcodeRetryMapping -> {
                // Hiding the dialog first re-enables frame processing before the mapping is
                // retried.
                showErrorDialog.value = false
                onRetryErrorClicked()
            }

            is BarcodeArClicked -> {
                val uuid = getUniqueBarcodeUUID(action.barcodeItem)
                when (useCase.mode) {
                    MultipleBarcodesScanningMode.COUNTING -> proceedCountingModeArClick(uuid)
                    MultipleBarcodesScanningMode.UNIQUE -> proceedUniqueModeArClick(uuid)
                }
            }

            is BarcodeCancelError -> {
                showErrorDialog.value = false
                // Deletes every scanned entry in error, whether listed or not.
                val errorBarcodes = scannedBarcodes.value.filter { it.value.isError }.keys
                errorBarcodes.forEach { uuid ->
                    barcodeActions.emit(BarcodeAction.DeleteBarcode(uuid))
                }
            }

            else -> Unit
        }
    }

    /**
     * Private action types that the public callbacks emit and processAction handles; ClearClick
     * and CountEditDismiss carry no data.
     */
    private class CountManualEdit(val uuid: String) : CameraAction
    private object ClearClick : CameraAction
    private object CountEditDismiss : CameraAction
    private class ItemDelete(val uuid: String) : CameraAction
    private class SetCountAction(val uuid: String, val count: Int) : CameraAction

}
