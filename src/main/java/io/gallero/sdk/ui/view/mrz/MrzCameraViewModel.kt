package io.gallero.sdk.ui.view.mrz

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The MRZ screen's state: the first successfully read code ends the screen with it, a licence
 * failure ends it as invalid licence; either ends the session and stops further frames.
 */
class MrzCameraViewModel(
    override val scanner: MrzScanner,
    private val scanningSession: MrzScanningSession,
) : ViewModel(), IMRZCameraView.ViewModel, Router by RouterImpl() {

    override val cameraOpened = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)

    override fun mrzCodeScanned(result: FrameResult?) {
        when (result) {
            is FrameResult.FramePayload -> {
                val mrz = result.value as? MrzScannerResult ?: return
                if (mrz.success && scanningSession.finish()) finish(MrzNavigationEvent.MrzScanned(mrz))
            }
            is FrameResult.Payload -> if (scanningSession.finish()) finish(CommonNavigationEvent.InvalidLicense)
            else -> {}
        }
    }

    private fun finish(event: Event) {
        stopNewFrames.value = true
        viewModelScope.launch { navigate(event) }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onCancelClicked() {
        viewModelScope.launch { navigate(CommonNavigationEvent.Cancel) }
    }

    fun pause() {
        cameraOpened.value = false
    }
}

/**
 * The MRZ screen's own navigation: a code was scanned.
 */
sealed class MrzNavigationEvent : Event {
    data class MrzScanned(val mrzScannerResult: MrzScannerResult) : MrzNavigationEvent()
}
