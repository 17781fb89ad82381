package io.gallero.sdk.ui.view.textpattern.entity

import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ui.configuration.json.toJsonV1
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.textpattern.configuration.json.JsonTextPatternScannerStep

/**
 * One text the text pattern screen scans: the hint shown under the finder, the finder's height
 * (dp) and aspect ratio, the camera zoom, how long to pause after the device moved (ms), and the
 * callbacks that clean the recognized text and decide whether it is accepted.
 */
class TextPatternScannerStep(
    val tag: String = "",
    val guidanceText: String = "",
    val significantShakeDelay: Long = 0,
    val unzoomedFinderHeight: Float = 40f,
    val preferredZoom: Float = 1.4f,
    val aspectRatio: AspectRatio = AspectRatio(4.0, 1.0),
    val cleanRecognitionResultCallback: CleanRecognitionResultCallback? = null,
    val validationCallback: ValidationCallback? = null,
) {
    /** Turns the recognized text into the text the step returns. */
    fun interface CleanRecognitionResultCallback {
        fun process(rawText: String): String
    }

    /** Whether the (cleaned) recognized text is accepted. */
    fun interface ValidationCallback {
        fun validate(text: String): Boolean
    }

    companion object {
        /** The step's values that its JSON can hold; the callbacks are kept as classes in the native configuration. */
        fun toJson(step: TextPatternScannerStep) = JsonTextPatternScannerStep(
            step.tag, step.guidanceText, step.significantShakeDelay, step.unzoomedFinderHeight, step.preferredZoom,
            step.aspectRatio.toJsonV1(),
        )

        fun fromJson(
            json: JsonTextPatternScannerStep,
            cleanRecognitionResultCallback: CleanRecognitionResultCallback?,
            validationCallback: ValidationCallback?,
        ) = TextPatternScannerStep(
            json.tag ?: "", json.guidanceText ?: "", json.significantShakeDelay ?: 0, json.unzoomedFinderHeight ?: 40f,
            json.preferredZoom ?: 1.4f, json.aspectRatio?.toSdk() ?: AspectRatio(4.0, 1.0),
            cleanRecognitionResultCallback, validationCallback,
        )
    }
}
