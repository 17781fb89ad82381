package io.gallero.sdk.ui.view.textpattern

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.textpattern.TextPatternScannerResult
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStepResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The text pattern screen's state: the current step's text, once the scanner validated it and the
 * step's callbacks cleaned and accepted it, ends the screen with it; a licence failure ends it as
 * invalid licence; either stops further frames.
 */
class TextPatternScannerCameraViewModel(override val scanner: TextPatternScanner) : ViewModel(),
    ITextPatternScannerCameraView.ViewModel, Router by RouterImpl() {

    private var steps: List<TextPatternScannerStep> = emptyList()

    override val currentStep = MutableStateFlow(TextPatternScannerStep())
    override val flash = MutableStateFlow(false)
    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)

    fun setSteps(steps: List<TextPatternScannerStep>) {
        this.steps = steps
        steps.firstOrNull()?.let { currentStep.value = it }
    }

    /** Whether there is a step to scan. */
    fun isInitialized() = steps.isNotEmpty()

    override fun textScanned(result: FrameResult) {
        when (result) {
            is FrameResult.FramePayload -> {
                val text = result.value as? TextPatternScannerResult ?: return
                if (!text.validationSuccessful) return
                val step = currentStep.value
                val cleaned = step.cleanRecognitionResultCallback?.process(text.rawText) ?: text.rawText
                if (step.validationCallback?.validate(cleaned) == false) return
                finish(TextPatternScannerNavigationEvent.TextPatternScannerStepScanned(
                    TextPatternScannerStepResult(step.tag, cleaned, text.confidence)
                ))
            }
            is FrameResult.Payload -> finish(CommonNavigationEvent.InvalidLicense)
        }
    }

    private fun finish(event: Event) {
        if (stopNewFrames.value) return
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
 * The text pattern screen's own navigation: a step's text was scanned.
 */
sealed class TextPatternScannerNavigationEvent : Event {
    data class TextPatternScannerStepScanned(val stepResult: TextPatternScannerStepResult) : TextPatternScannerNavigationEvent()
}
