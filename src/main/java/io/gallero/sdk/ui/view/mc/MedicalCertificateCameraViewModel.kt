package io.gallero.sdk.ui.view.mc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.mc.MedicalCertificateScanner
import io.gallero.sdk.mc.MedicalCertificateScanningParameters
import io.gallero.sdk.mc.MedicalCertificateScanningResult
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The medical certificate screen's state: a licence failure on a frame ends the screen as invalid
 * licence; a snapped picture is scanned and a successful scan ends the screen with it.
 */
class MedicalCertificateCameraViewModel(
    override val scanner: MedicalCertificateScanner,
    private val dispatchersProvider: IDispatchersProvider,
) : ViewModel(), IMedicalCertificateScannerView.ViewModel, Router by RouterImpl() {

    override val cameraOpened = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val hint = MutableStateFlow("")
    override val shouldProcessFrames = MutableStateFlow(true)
    override val pictureProcessing = MutableStateFlow(false)

    var scanningParameters = MedicalCertificateScanningParameters()

    override fun onResult(result: FrameResult) {
        if (result is FrameResult.Payload) {
            shouldProcessFrames.value = false
            viewModelScope.launch { navigate(CommonNavigationEvent.InvalidLicense) }
        }
    }

    override fun medicalCertificateSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        pictureProcessing.value = true
        viewModelScope.launch(dispatchersProvider.background) {
            val result = scanner.scanFromJpeg(image, captureInfo.imageOrientation, scanningParameters)
            if (result != null && result.scanningSuccessful) {
                navigate(MedicalCertificateNavigationEvent.Scanned(result))
            } else {
                result?.close()
            }
            pictureProcessing.value = false
        }
    }

    override fun onCancelClicked() {
        viewModelScope.launch { navigate(CommonNavigationEvent.Cancel) }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    fun pause() {
        cameraOpened.value = false
    }
}

/**
 * The medical certificate screen's own navigation: a certificate was scanned.
 */
sealed class MedicalCertificateNavigationEvent : Event {
    data class Scanned(val result: MedicalCertificateScanningResult) : MedicalCertificateNavigationEvent()
}
