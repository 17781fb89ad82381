package io.gallero.sdk.ui.view.textpattern.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * The text pattern screen's settings as its JSON (the TextPatternScreen.json asset and the
 * caller's values) holds them; a null field is not set.
 */
@Parcelize
class TextPatternScannerJsonConfiguration(
    var cameraModule: JsonCameraModule? = null,
    var cameraOverlayColor: String? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var cancelButtonTitle: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderLineColor: String? = null,
    var finderLineWidth: Double? = null,
    var finderTextHintColor: String? = null,
    var flashEnabled: Boolean? = null,
    var maximumNumberOfAccumulatedFrames: Int? = null,
    var minimumNumberOfRequiredFramesWithEqualScanningResult: Int? = null,
    var ocrResolutionLimit: Long? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var topBarBackgroundColor: String? = null,
    var topBarButtonsActiveColor: String? = null,
    var topBarButtonsInactiveColor: String? = null,
    var touchToFocusEnabled: Boolean? = null,
    var useButtonsAllCaps: Boolean? = null,
    var wordBoxHighlightColor: String? = null,
    var wordBoxHighlightEnabled: Boolean? = null,
    var textDataScannerStep: JsonTextPatternScannerStep? = null,
) : Parcelable
