/*
 * Drives a check-scanning camera screen by turning camera state, live frame results and snapped
 * JPEG images into hint text, view flags and navigation events. Opening the camera resets the hint
 * timer and enables frame processing, and closing it clears the hint and stops processing. A live
 * frame that reads the magnetic ink strip successfully either navigates at once or, when
 * high-resolution capture is on, is only stored in scannedCheck. A snapped image is scanned on the
 * background dispatcher with document cropping on, and cropping is switched off again if that scan
 * returns null. State is shared through the MutableStateFlows and the FennoNex configuration,
 * which several methods copy and replace.
 */
package io.gallero.sdk.ui.view.check

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.check.CheckDocumentDetectionMode
import io.gallero.sdk.check.CheckMagneticInkStripScanningStatus
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.check.FennoNexConfiguration
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.check.CheckStandard
import io.gallero.sdk.check.entity.RootDocumentType
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.check.configuration.CheckUserGuidanceStrings
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class CheckCameraViewModel(
    private val fennoNex: FennoNex,
    private val dispatchersProvider: IDispatchersProvider,
) : ViewModel(), IFennoNexView.ViewModel, Router by RouterImpl() {

    companion object {
        /**
         * Milliseconds that must pass after the camera opens before a live frame may switch the
         * hint from startScanning to scanning.
         */
        const val FIRST_HINT_DELAY_TIME = 3000
    }

    /** Job scanning the snapped image; cancelled when a new image is snapped */
    private var savingJob: Job? = null

    /**
     * Set by a successful live frame in high-resolution mode or by onCheckSnapped, and becomes
     * null after a snapped image yields no result.
     */
    internal var scannedCheck: CheckScanningResult? = null
    var hintValues: CheckUserGuidanceStrings = CheckUserGuidanceStrings()

    override val cameraOpened = MutableStateFlow(false)
    override val hint = MutableStateFlow("")
    override val flash = MutableStateFlow(false)
    override val shouldProcessFrames: MutableStateFlow<Boolean> = MutableStateFlow(true)
    override val pictureProcessing = MutableStateFlow(false)
    override var captureHighResolutionImage = MutableStateFlow(true)
    override fun getFennoNex(): FennoNex = fennoNex

    /** timestamps in ms */
    var cameraOpenedTimestamp = System.currentTimeMillis()

    /**
     * A StateFlow emits its current value first, so this collector immediately sets
     * shouldProcessFrames to false, and frames stay unprocessed until cameraOpened becomes true.
     */
    init {
        cameraOpened
            .onEach { cameraOpen ->
                if (cameraOpen) {
                    resetCameraOpenedTimestamp()
                    hint.value = hintValues.startScanning ?: ""
                } else {
                    hint.value = ""
                }
                shouldProcessFrames.value = cameraOpen
            }.launchIn(viewModelScope)
    }

    private suspend fun performCancel() = navigate(CommonNavigationEvent.Cancel)

    private fun resetCameraOpenedTimestamp() {
        // restarts the delay before the scanning hint is shown
        cameraOpenedTimestamp = System.currentTimeMillis()
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel()
        }
    }

    override fun onCheckScanned(result: FrameResult) {
        viewModelScope.launch {
            when (result) {
                is FrameResult.FramePayload -> {
                    // Example: if the camera opened at 10000 and a frame arrives at 13500, then
                    // 3500 > 3000, so the scanning hint replaces the start hint; a frame at 12000
                    // leaves the hint unchanged.
                    if (shouldProcessFrames.value && System.currentTimeMillis() - cameraOpenedTimestamp > FIRST_HINT_DELAY_TIME) {
                        hint.value = hintValues.scanning ?: ""
                    }
                    // The cast assumes every FramePayload carries a CheckScanningResult, and any
                    // other type throws inside this coroutine.
                    if ((result.value as CheckScanningResult).status == CheckMagneticInkStripScanningStatus.SUCCESS) {
                        if (captureHighResolutionImage.value) {
                            // keep the frame result instead of navigating when high resolution capture is enabled
                            scannedCheck = result.value as CheckScanningResult
                        } else {
                            hint.value = hintValues.processing ?: ""
                            // Frame processing is switched off before navigating, so the flag no
                            // longer asks for more frames once a result is sent.
                            shouldProcessFrames.value = false
                            navigate(CheckNavigationEvent.CheckScanned(result.value as CheckScanningResult))
                        }
                    }
                }
                is FrameResult.Payload -> {
                    // Any non-frame payload is handled as a license failure: processing stops and
                    // InvalidLicense navigation follows.
                    shouldProcessFrames.value = false
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    override fun onCheckSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        pictureProcessing.value = true
        shouldProcessFrames.value = false

        // Only the latest snapped image is scanned, because an earlier job still running is
        // cancelled before the new one starts.
        savingJob?.cancel()
        savingJob = viewModelScope.launch(dispatchersProvider.background) {
            hint.value = hintValues.processing ?: ""
            // Cropping is enabled only for this still-image scan, and copy keeps every other
            // configuration field as it was.
            fennoNex.setConfiguration(fennoNex.copyCurrentConfiguration().copy(
                documentDetectionMode = CheckDocumentDetectionMode.DETECT_AND_CROP_DOCUMENT,
            ))
            scannedCheck = fennoNex.scanFromJpeg(image, captureInfo.imageOrientation)
            scannedCheck?.let { navigate(CheckNavigationEvent.CheckScanned(it)) }
                ?: run {
                    fennoNex.setConfiguration(fennoNex.copyCurrentConfiguration().copy(
                        documentDetectionMode = CheckDocumentDetectionMode.DISABLED,
                    ))
                    shouldProcessFrames.value = cameraOpened.value
                }
            // This runs after either branch, including after navigation has been requested.
            pictureProcessing.value = false
        }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onSnapping() {
        hint.value = hintValues.capturing ?: ""
    }

    override fun setAcceptedCheckStandards(acceptedCheckStandards: List<RootDocumentType>) {
        this.fennoNex.setConfiguration(this.fennoNex.copyCurrentConfiguration()
            .copy(acceptedCheckStandards = acceptedCheckStandards.mapNotNull {
                when (it) {
                    RootDocumentType.USACheck -> CheckStandard.USA
                    RootDocumentType.UAECheck -> CheckStandard.UAE
                    RootDocumentType.FRACheck -> CheckStandard.FRA
                    RootDocumentType.ISRCheck -> CheckStandard.ISR
                    RootDocumentType.KWTCheck -> CheckStandard.KWT
                    RootDocumentType.AUSCheck -> CheckStandard.AUS
                    RootDocumentType.INDCheck -> CheckStandard.IND
                    RootDocumentType.CANCheck -> CheckStandard.CAN
                    RootDocumentType.UnknownCheck -> null
                }
            }))
    }

    fun pause() {
        // Setting this to false triggers the init collector, which clears the hint and stops frame
        // processing.
        cameraOpened.value = false
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    fun setCaptureHighResolutionImage(captureHighResolutionImage: Boolean) {
        this.captureHighResolutionImage.value = captureHighResolutionImage
    }
}
