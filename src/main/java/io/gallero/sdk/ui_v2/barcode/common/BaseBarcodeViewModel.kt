/*
 * Keeps the state of a barcode scanner screen: a map of scanned barcodes keyed by a string id,
 * which is changed only by actions sent to barcodeActions and applied in order by one collector
 * started in init. Adding a barcode stores default display data and can then start one mapping job
 * per id, which loads a title, subtitle and image through a mapper within a time limit, caches
 * what it gets and marks the entry as an error when it fails. Results go out through resultFlow on
 * forceClose or when the auto-cancel timeout ends. Subclasses supply the configuration and frame
 * handler and override the hooks for delete, load, error and expected barcodes.
 */
package io.gallero.sdk.ui_v2.barcode.common

import app.R
import scannerflow.BarcodeSnappingTimeout as AutoCancel
import scannerflow.ForceCloseCallback as Feature
import scannerflow.Closed as ForceClose

import androidx.lifecycle.viewModelScope
import app.camera.CameraViewModel
import app.ui.compose.currentTimeMillis
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.textWithExtension
import io.gallero.sdk.ui_v2.barcode.common.mappers.getName
import io.gallero.sdk.ui_v2.barcode.common.mappers.toV2
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.SoundType
import io.gallero.sdk.util.snap.SoundController
import viewmodel.holder.UiResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Camera settings pass through to CameraViewModel unchanged, except the eighth argument, which is
 * always false whatever cameraConfiguration holds.
 */
@Suppress("TooManyFunctions")
abstract class BaseBarcodeViewModel(
    cameraConfiguration: CameraConfiguration,
    val nativeConfiguration: BarcodeNativeConfiguration,
    internal val dispatcher: CoroutineContext,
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
    cameraConfiguration.orientationLockMode,
    cameraConfiguration.cameraPreviewMode,
    flashAvailable,
    cameraConfiguration.fpsLimit
), Feature {
    abstract val configuration: BarcodeScannerScreenConfiguration
    abstract val frameHandler: BarcodeScannerFrameHandler
    open val barcodeInfoMapping: BarcodeInfoMapping? = null
    open val barcodeItemMapper: BarcodeItemMapper? = null

    /**
     * With no replay and no buffer, each emit suspends until the collector in init takes the
     * action, so actions are applied one at a time in the order they are emitted.
     */
    internal val barcodeActions: MutableSharedFlow<BarcodeAction> = MutableSharedFlow()
    /**
     * Has no replay, so a result emitted while nothing collects it is lost.
     */
    val resultFlow: MutableSharedFlow<UiResult> = MutableSharedFlow()
    /**
     * Starts false and is set true by setInitialScanDelay, at once or after the configured delay.
     */
    val frameHandlerEnabled = MutableStateFlow(false)
    /**
     * Keyed by getUniqueBarcodeUUID. Every change assigns a new immutable map through += or -=, so
     * each change reaches StateFlow observers as a new value.
     */
    internal var scannedBarcodes = MutableStateFlow<Map<String, BarcodeFormattedData>>(emptyMap())

    /**
     * Holds at most one running mapping job per id. A job removes its own entry when it finishes,
     * and resetMapping clears them all.
     */
    internal var barcodeMappingJobs = MutableStateFlow<Map<String, Job>>(emptyMap())

    /**
     * Count given to entries created by getNewBarcodeData and getFormattedData.
     */
    open val initialCount: Int
        get() = 1

    /**
     * Cache of successful mapper results by id. Mapping reuses it without calling the mapper
     * again, and only resetMapping clears it, so it outlives resetScannedBarcodes.
     */
    private val barcodeMappedData = mutableMapOf<String, BarcodeMappedData>()

    /**
     * Non-null while a beep is playing, so that playBleepSound can skip beeps that overlap.
     */
    var beepJob: Job? = null

    val enableContinuousScanning: Boolean = nativeConfiguration.enableContinuousScanning

    open fun goBack() = true

    /**
     * The beeper is set up before any action can play a sound. The collector below is the only
     * place that applies actions to scannedBarcodes.
     */
    init {
        beeper.setUp()
        barcodeActions.onEach {
            when (it) {
                is BarcodeAction.AddBarcode -> addBarcodeItem(it)
                is BarcodeAction.CounterDown -> {
                    // Unknown ids are ignored. For example, a count of 3 becomes 2, while a count
                    // of 1 removes the entry and calls onDeleteBarcode, just as DeleteBarcode
                    // does.
                    scannedBarcodes.value[it.uuid]?.let { barcode ->
                        if (barcode.count > 1) {
                            scannedBarcodes.value += it.uuid to barcode.copy(count = barcode.count - 1)
                        } else {
                            scannedBarcodes.value -= it.uuid
                            onDeleteBarcode(it.uuid)
                        }
                    }
                }

                is BarcodeAction.CounterUp -> {
                    scannedBarcodes.value[it.uuid]?.let { barcode ->
                        scannedBarcodes.value += it.uuid to barcode.copy(count = barcode.count + 1)
                    }
                }

                is BarcodeAction.UpdateFormattedData -> {
                    // Only existing entries are replaced, so a mapping result that arrives after a
                    // delete does not bring the barcode back.
                    if (scannedBarcodes.value[it.uuid] != null) {
                        scannedBarcodes.value += it.uuid to it.data
                    }
                }

                is BarcodeAction.DeleteBarcode -> {
                    // onDeleteBarcode is called even when the id was not in the map.
                    scannedBarcodes.value -= it.uuid
                    onDeleteBarcode(it.uuid)
                }

                is BarcodeAction.ClearAll -> {
                    // Does not call onDeleteBarcode and does not cancel running mapping jobs.
                    scannedBarcodes.value = emptyMap()
                }

                is BarcodeAction.UpdateTimestamp -> {
                    // Sets the timestamp to the current time; unknown ids are ignored.
                    scannedBarcodes.value[it.uuid]?.let { barcode ->
                        scannedBarcodes.value += it.uuid to barcode.copy(timestamp = currentTimeMillis())
                    }
                }

                is BarcodeAction.UpdateImage -> {
                    scannedBarcodes.value[it.uuid]?.let { barcode ->
                        scannedBarcodes.value += it.uuid to barcode.copy(barcodeImageBitmap = it.image)
                    }
                }

                is BarcodeAction.RegisterExpectedBarcode -> onRegisterExpectedBarcode(it.barcodeItem)
                is BarcodeAction.SetCount -> {
                    // Sets the exact count with no bounds check; a count of 0 keeps the entry
                    // rather than removing it.
                    scannedBarcodes.value[it.uuid]?.let { barcode ->
                        scannedBarcodes.value += it.uuid to barcode.copy(count = it.count)
                    }
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * A repeat scan of an id already in the map changes nothing, so its count is not raised here.
     * The timestamp stays null when withTimeStamp is false, and mapping starts only after the
     * entry exists, so the mapping coroutine can find it.
     */
    internal open suspend fun addBarcodeItem(action: BarcodeAction.AddBarcode) {
        val barcodeItem = action.barcodeItem
        val barcodeUUID = getUniqueBarcodeUUID(barcodeItem)
        if (scannedBarcodes.value[barcodeUUID] == null) {
            val timestamp = if (action.withTimeStamp) currentTimeMillis() else null
            val newBarcodeData =
                getNewBarcodeData(barcodeItem).copy(count = action.count, timestamp = timestamp)
            scannedBarcodes.value += barcodeUUID to newBarcodeData

            mapDataForBarcodeItem(barcodeItem)
        }
    }

    /**
     * Entries start in the loading state only when this class's own barcodeItemMapper is non-null;
     * mapDataForBarcodeItem reads its mapper from barcodeInfoMapping instead.
     */
    private fun isLoadingDefault(): Boolean {
        return barcodeItemMapper != null
    }

    open fun shouldHighlight(barcodeItem: BarcodeItem): Boolean {
        return false
    }

    abstract fun onArBarcodeItemClick(barcodeItem: BarcodeItem)

    open suspend fun onRegisterExpectedBarcode(expectedBarcode: ExpectedBarcode) {
        // do nothing by default
    }

    open suspend fun onDeleteBarcode(uuid: String) {
        // do nothing by default
    }

    open suspend fun onBarcodeDataLoaded(uuid: String) {
        // do nothing by default
    }

    open suspend fun onBarcodeDataError(uuid: String) {
        // do nothing by default
    }

    /**
     * Runs mapping again for every entry flagged isError that still holds a barcodeItem; ids whose
     * job is still running are skipped inside mapDataForBarcodeItem.
     */
    open suspend fun onRetryErrorClicked() {
        val retriedBarcodeItems =
            scannedBarcodes.value.filter { it.value.isError }.values.mapNotNull { it.barcodeItem }
        retriedBarcodeItems.let { retried ->
            retried.forEach {
                mapDataForBarcodeItem(it)
            }
        }
    }

    /**
     * Emits from a coroutine because forceClose is not a suspend function and emit is.
     */
    override fun forceClose() {
        viewModelScope.launch { resultFlow.emit(UiResult.Success(ForceClose)) }
    }

    /**
     * Returns the stored entry when there is one. Otherwise it returns a new default entry right
     * away and emits AddBarcode in the background; if several such calls happen before the
     * collector runs, addBarcodeItem drops all but the first AddBarcode for that id.
     */
    internal open fun getFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        val barcodeId = getUniqueBarcodeUUID(barcodeItem)
        return scannedBarcodes.value[barcodeId] ?: getNewBarcodeData(barcodeItem).also {
            viewModelScope.launch(dispatcher) {
                barcodeActions.emit(
                    BarcodeAction.AddBarcode(
                        barcodeItem,
                        initialCount,
                        withTimeStamp = false
                    )
                )
            }
        }
    }

    @Suppress("DEPRECATION")
    internal fun getNewBarcodeData(barcodeItem: BarcodeItem): BarcodeFormattedData {
        val uuid = getUniqueBarcodeUUID(barcodeItem)
        // The bitmap comes from the item's source image when there is one. isLoading comes from
        // isLoadingDefault, so it is true whenever a mapper is expected to fill in the data.
        return BarcodeFormattedData(
            uuid = uuid,
            title = barcodeItem.textWithExtension,
            subtitle = barcodeItem.format.getName(),
            barcodeImage = "BARCODE_IMAGE",
            barcodeImageBitmap = barcodeItem.sourceImage?.toBitmap(),
            count = initialCount,
            isLoading = isLoadingDefault(),
            barcodeItem = barcodeItem
        )
    }

    /**
     * For example, textWithExtension "4006381333931" with format EAN_13 gives
     * "4006381333931_EAN_13", so the same text in two formats makes two separate entries.
     */
    open fun getUniqueBarcodeUUID(item: BarcodeItem): String {
        return "${item.textWithExtension}_${item.format.name}"
    }

    fun mapDataForBarcodeItem(barcodeItem: BarcodeItem) {
        val uuid = getUniqueBarcodeUUID(barcodeItem)
        // With no mapper, only onBarcodeDataLoaded runs; see the run branch below. An id that
        // already has a running job returns early, so each id has at most one job at a time.
        barcodeInfoMapping?.barcodeItemMapper?.let { mapper ->
            if (barcodeMappingJobs.value.containsKey(uuid)) {
                return
            }
            val barcodeMappingJob = viewModelScope.launch(dispatcher) {
                try {
                    // Previously mapped data is reused; otherwise the mapper is queried with a timeout
                    val initialMappingData = barcodeMappedData[uuid] ?: withTimeoutOrNull(mappingTimeout) {
                        // Inside the time limit, the entry is first marked loading and cleared of
                        // errors, then the item is converted with toV2(1), loaded and cached. If
                        // the limit is reached the result is null, which becomes the
                        // IllegalStateException handled below.
                        withContext(dispatcher) {
                            scannedBarcodes.value[uuid]?.let {
                                barcodeActions.emit(
                                    BarcodeAction.UpdateFormattedData(
                                        uuid,
                                        it.copy(isLoading = true, isError = false)
                                    )
                                )
                            }
                            val barcodeItem = barcodeItem.toV2(1)
                            val mappingData = loadData(mapper, barcodeItem)
                            barcodeMappedData[uuid] = mappingData
                            mappingData
                        }
                    } ?: throw(IllegalStateException("Mapping timeout"))

                    // The job entry is removed before the update is emitted, so a later retry can
                    // start a new job for this id. If the barcode was deleted meanwhile, the job
                    // ends without an update.
                    barcodeMappingJobs.value = barcodeMappingJobs.value - uuid
                    val scannedBarCode = scannedBarcodes.value[uuid] ?: return@launch
                    barcodeActions.emit(
                        BarcodeAction.UpdateFormattedData(
                            uuid,
                            scannedBarCode.copy(
                                title = initialMappingData.title,
                                subtitle = initialMappingData.subtitle,
                                barcodeImage = initialMappingData.barcodeImage,
                                isLoading = false,
                                isError = false
                            )
                        )
                    )
                    onBarcodeDataLoaded(uuid)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: IllegalStateException) {
                    // Reached on a timeout or when the mapper throws IllegalStateException; the
                    // entry leaves the loading state and is flagged for onRetryErrorClicked.
                    barcodeMappingJobs.value = barcodeMappingJobs.value - uuid
                    val scannedBarCode = scannedBarcodes.value[uuid] ?: return@launch
                    barcodeActions.emit(
                        BarcodeAction.UpdateFormattedData(
                            uuid,
                            scannedBarCode.copy(isLoading = false, isError = true)
                        )
                    )
                    onBarcodeDataError(uuid)
                }
            }
            // The job is stored so that later calls for the same id return early until it
            // finishes.
            barcodeMappingJobs.value = barcodeMappingJobs.value + (uuid to barcodeMappingJob)
        } ?: run {
            // Without a mapper the default data is final, so the loaded hook runs at once.
            viewModelScope.launch {
                onBarcodeDataLoaded(uuid)
            }
        }
    }

    /**
     * Frees the sound resources that were set up in init.
     */
    override fun onCleared() {
        beeper.release()
        super.onCleared()
    }

    /**
     * While a beep is still active, further calls return without playing. The job clears beepJob
     * when it finishes, which lets the next beep play.
     */
    suspend fun playBleepSound() {
        if (beepJob?.isActive == true) return
        beepJob = viewModelScope.launch(dispatcher) {
            beeper.playBleepSound()
            beepJob = null
        }
    }

    /**
     * Cancelled jobs emit no update, so the affected entries keep whatever loading flags they had.
     * Clearing the cache makes the next mapping call the mapper again.
     */
    fun resetMapping() {
        barcodeMappingJobs.value.values.forEach { it.cancel() }
        barcodeMappingJobs.value = emptyMap()
        barcodeMappedData.clear()
    }

    open fun resetScannedBarcodes() {
        scannedBarcodes.value = emptyMap()
    }

    /**
     * The frame handler is disabled first and enabled again after initialScanDelay milliseconds. A
     * value of zero or less enables it at once, and each call starts its own timer.
     */
    fun setInitialScanDelay() {
        frameHandlerEnabled.value = false
        if (configuration.timeouts.initialScanDelay > 0) {
            viewModelScope.launch(dispatcher) {
                delay(configuration.timeouts.initialScanDelay)
                frameHandlerEnabled.value = true
            }
        } else {
            frameHandlerEnabled.value = true
        }
    }

    /**
     * Emits AutoCancel once after the timeout when it is positive. Only cancelling viewModelScope
     * stops it; scanning does not.
     */
    fun setUpAutoCancelTimeout() {
        if (configuration.timeouts.autoCancelTimeout > 0) {
            viewModelScope.launch(dispatcher) {
                delay(configuration.timeouts.autoCancelTimeout.toLong())
                resultFlow.emit(UiResult.Success(AutoCancel))
            }
        }
    }

    /**
     * Sound types other than the two beeps leave the current sound resource as it is, while the
     * beep-enabled and vibration flags are always set.
     */
    fun setupBeeper(beepConfig: Sound, vibrationEnabled: Boolean) {
        when (beepConfig.soundType) {
            SoundType.MODERN_BEEP -> {
                beeper.setBleepResId(R.raw.modern_beep)
            }

            SoundType.CLASSIC_BEEP -> {
                beeper.setBleepResId(R.raw.classic_beep)
            }

            else -> {
                // do nothing
            }
        }

        beeper.setBleepEnabled(beepConfig.successBeepEnabled)
        beeper.setVibrationEnabled(vibrationEnabled)
    }

    companion object {
        /**
         * Time limit in milliseconds for one mapper call; 5000 is five seconds.
         */
        const val mappingTimeout: Long = 5000L
    }
}
