package io.gallero.sdk.ui.view.camera.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonImageFilterType
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.configuration.json.JsonSize
import kotlinx.parcelize.Parcelize

/**
 * The finder document scanner's settings as its JSON (the FinderDocumentScreen.json asset and the
 * caller's values) holds them; a null field is not set.
 */
@Parcelize
class FinderDocumentScannerJsonConfiguration(
    @JvmField var acceptedAngleScore: Double? = null,
    @JvmField var acceptedBrightnessThreshold: Double? = null,
    @JvmField var acceptedSizeScore: Double? = null,
    @JvmField var accessibilityConfiguration: JsonDocumentScannerAccessibilityConfiguration? = null,
    @JvmField var autoSnapProgressColor: String? = null,
    @JvmField var autoSnapProgressEnabled: Boolean? = null,
    @JvmField var autoSnapProgressLineWidth: Double? = null,
    @JvmField var autoSnappingEnabled: Boolean? = null,
    @JvmField var autoSnappingSensitivity: Double? = null,
    @JvmField var cameraBackgroundColor: String? = null,
    @JvmField var cameraModule: JsonCameraModule? = null,
    @JvmField var cameraOverlayColor: String? = null,
    @JvmField var cameraPreviewMode: JsonCameraPreviewMode? = null,
    @JvmField var cancelButtonTitle: String? = null,
    @JvmField var defaultPageFilter: JsonImageFilterType? = null,
    @JvmField var documentImageSizeLimit: JsonSize? = null,
    @JvmField var enableCameraButtonTitle: String? = null,
    @JvmField var enableCameraExplanationText: String? = null,
    @JvmField var finderAspectRatio: JsonAspectRatio? = null,
    @JvmField var finderEnabled: Boolean? = null,
    @JvmField var finderLineColor: String? = null,
    @JvmField var finderLineWidth: Double? = null,
    @JvmField var flashButtonHidden: Boolean? = null,
    @JvmField var flashEnabled: Boolean? = null,
    @JvmField var forceUserGuidance: Boolean? = null,
    @JvmField var ignoreOrientationMismatch: Boolean? = null,
    @JvmField var imageScale: Double? = null,
    @JvmField var lockDocumentAspectRatioToFinder: Boolean? = null,
    @JvmField var orientationLockMode: JsonOrientationLockMode? = null,
    @JvmField var photoQualityPrioritization: String? = null,
    @JvmField var polygonBackgroundColor: String? = null,
    @JvmField var polygonBackgroundColorOK: String? = null,
    @JvmField var polygonColor: String? = null,
    @JvmField var polygonColorOK: String? = null,
    @JvmField var polygonCornerRadius: Double? = null,
    @JvmField var polygonEnabled: Boolean? = null,
    @JvmField var polygonLineWidth: Double? = null,
    @JvmField var shutterButtonAutoInnerColor: String? = null,
    @JvmField var shutterButtonAutoOuterColor: String? = null,
    @JvmField var shutterButtonHidden: Boolean? = null,
    @JvmField var shutterButtonManualInnerColor: String? = null,
    @JvmField var shutterButtonManualOuterColor: String? = null,
    @JvmField var textHintBadAngles: String? = null,
    @JvmField var textHintBadAspectRatio: String? = null,
    @JvmField var textHintNothingDetected: String? = null,
    @JvmField var textHintOK: String? = null,
    @JvmField var textHintOffCenter: String? = null,
    @JvmField var textHintTooDark: String? = null,
    @JvmField var textHintTooNoisy: String? = null,
    @JvmField var textHintTooSmall: String? = null,
    @JvmField var topBarBackgroundColor: String? = null,
    @JvmField var topBarButtonsActiveColor: String? = null,
    @JvmField var topBarButtonsInactiveColor: String? = null,
    @JvmField var touchToFocusEnabled: Boolean? = null,
    @JvmField var useButtonsAllCaps: Boolean? = null,
    @JvmField var userGuidanceBackgroundColor: String? = null,
    @JvmField var userGuidanceTextColor: String? = null,
) : Parcelable
