/*
 * Turns VIN scanner frame results and button taps into navigation events, and keeps the camera
 * view's state in three flows: cameraOpened, flash and stopNewFrames. Both ending paths go through
 * finish, which sets stopNewFrames at once, before the navigation coroutine starts.
 */
package io.gallero.sdk.ui.view.vin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.vin.TorlaRix
import io.gallero.sdk.vin.TorlaRixResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The VIN scanner screen's state: a validated VIN ends the screen with it, a licence failure ends
 * it as invalid licence; either stops further frames.
 */
class TorlaRixViewModel(override val scanner: TorlaRix) : ViewModel(), ITorlaRixCameraView.ViewModel,
    Router by RouterImpl() {

    override val cameraOpened = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)

    override fun vinScanned(result: FrameResult) {
        when (result) {
            is FrameResult.FramePayload -> {
                // A payload that is not a TorlaRixResult is ignored, and scanning goes on.
                val vin = result.value as? TorlaRixResult ?: return
                // A VIN that failed validation is dropped too, so the next frame gets its chance.
                if (vin.textResult.validationSuccessful) finish(TorlaRixNavigationEvent.VinScanned(vin))
            }
            is FrameResult.Payload -> finish(CommonNavigationEvent.InvalidLicense)
        }
    }

    private fun finish(event: io.gallero.sdk.ui.utils.Event) {
        stopNewFrames.value = true
        viewModelScope.launch { navigate(event) }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onCancelClicked() {
        viewModelScope.launch { navigate(CommonNavigationEvent.Cancel) }
    }

    fun setFlashEnabled(enabled: Boolean) {
        flash.value = enabled
    }

    fun pause() {
        // Only cameraOpened is cleared; flash and stopNewFrames keep their values.
        cameraOpened.value = false
    }
}
