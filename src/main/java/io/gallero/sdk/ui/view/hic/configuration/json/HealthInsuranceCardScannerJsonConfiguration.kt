package io.gallero.sdk.ui.view.hic.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * The health insurance card screen's settings as its JSON (the EhicScreen.json asset and the
 * caller's values) holds them; a null field is not set. The configuration writes them through the
 * setters.
 */
@Parcelize
class HealthInsuranceCardScannerJsonConfiguration(
    @JvmField var cameraModule: JsonCameraModule? = null,
    @JvmField var cameraOverlayColor: String? = null,
    @JvmField var cameraPreviewMode: JsonCameraPreviewMode? = null,
    @JvmField var cancelButtonTitle: String? = null,
    @JvmField var detectionStatusFailedDetectionText: String? = null,
    @JvmField var detectionStatusFailedValidationText: String? = null,
    @JvmField var detectionStatusSuccessText: String? = null,
    @JvmField var enableCameraButtonTitle: String? = null,
    @JvmField var enableCameraExplanationText: String? = null,
    @JvmField var finderLineColor: String? = null,
    @JvmField var finderLineWidth: Double? = null,
    @JvmField var finderTextHint: String? = null,
    @JvmField var finderTextHintColor: String? = null,
    @JvmField var flashEnabled: Boolean? = null,
    @JvmField var orientationLockMode: JsonOrientationLockMode? = null,
    @JvmField var recognizerParameters: JsonHealthInsuranceCardRecognizerParameters? = null,
    @JvmField var topBarBackgroundColor: String? = null,
    @JvmField var topBarButtonsActiveColor: String? = null,
    @JvmField var topBarButtonsInactiveColor: String? = null,
    @JvmField var touchToFocusEnabled: Boolean? = null,
    @JvmField var useButtonsAllCaps: Boolean? = null,
) : Parcelable {
    fun setCameraModule(value: JsonCameraModule) { cameraModule = value }
    fun setCameraOverlayColor(value: String) { cameraOverlayColor = value }
    fun setCameraPreviewMode(value: JsonCameraPreviewMode) { cameraPreviewMode = value }
    fun setCancelButtonTitle(value: String) { cancelButtonTitle = value }
    fun setDetectionStatusFailedDetectionText(value: String) { detectionStatusFailedDetectionText = value }
    fun setDetectionStatusFailedValidationText(value: String) { detectionStatusFailedValidationText = value }
    fun setDetectionStatusSuccessText(value: String) { detectionStatusSuccessText = value }
    fun setEnableCameraButtonTitle(value: String) { enableCameraButtonTitle = value }
    fun setEnableCameraExplanationText(value: String) { enableCameraExplanationText = value }
    fun setFinderLineColor(value: String) { finderLineColor = value }
    fun setFinderLineWidth(value: Double?) { finderLineWidth = value }
    fun setFinderTextHint(value: String) { finderTextHint = value }
    fun setFinderTextHintColor(value: String) { finderTextHintColor = value }
    fun setFlashEnabled(value: Boolean) { flashEnabled = value }
    fun setOrientationLockMode(value: JsonOrientationLockMode) { orientationLockMode = value }
    fun setTopBarBackgroundColor(value: String) { topBarBackgroundColor = value }
    fun setTopBarButtonsActiveColor(value: String) { topBarButtonsActiveColor = value }
    fun setTopBarButtonsInactiveColor(value: String) { topBarButtonsInactiveColor = value }
    fun setTouchToFocusEnabled(value: Boolean) { touchToFocusEnabled = value }
    fun setUseButtonsAllCaps(value: Boolean) { useButtonsAllCaps = value }
}
