/*
 * Turns camera frame results into the end of the health insurance card screen. A recognized card
 * or a licence failure stops new frames and emits a navigation event for the activity, while flash
 * and cancel are plain user actions.
 */
package io.gallero.sdk.ui.view.hic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The health insurance card screen's state: a successful recognition ends the screen with it, a
 * licence failure ends it as invalid licence; either stops further frames.
 */
class HealthInsuranceCardCameraViewModel(override val scanner: HealthInsuranceCardScanner) : ViewModel(),
    IHealthInsuranceCardCameraView.ViewModel, Router by RouterImpl() {

    /**
     * False until the activity reports a granted camera permission.
     */
    override val cameraOpened = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)

    /**
     * A FramePayload that is not a card result, or a card whose status is not SUCCESS, is ignored
     * and scanning goes on; a Payload counts as an invalid licence.
     */
    override fun healthInsuranceCardScanned(result: FrameResult) {
        when (result) {
            is FrameResult.FramePayload -> {
                val card = result.value as? EuropeanHealthInsuranceCardRecognitionResult ?: return
                if (card.status == EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus.SUCCESS) {
                    finish(HealthInsuranceCardNavigationEvent.Scanned(card))
                }
            }
            is FrameResult.Payload -> finish(CommonNavigationEvent.InvalidLicense)
            else -> {}
        }
    }

    private fun finish(event: Event) {
        // Set synchronously, before the navigation coroutine runs.
        stopNewFrames.value = true
        viewModelScope.launch { navigate(event) }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onCancelClicked() {
        viewModelScope.launch { navigate(CommonNavigationEvent.Cancel) }
    }

    /**
     * Called from the activity's onPause; only the activity's permission collector sets
     * cameraOpened back.
     */
    fun pause() {
        cameraOpened.value = false
    }
}

/**
 * The health insurance card screen's own navigation: a card was recognized.
 */
sealed class HealthInsuranceCardNavigationEvent : Event {
    data class Scanned(val result: EuropeanHealthInsuranceCardRecognitionResult) : HealthInsuranceCardNavigationEvent()
}
