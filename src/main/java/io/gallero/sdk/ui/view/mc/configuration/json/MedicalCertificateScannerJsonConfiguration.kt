package io.gallero.sdk.ui.view.mc.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * The medical certificate screen's settings as its JSON (the MedicalCertificateScreen.json asset
 * and the caller's values) holds them; a null field is not set.
 */
@Parcelize
class MedicalCertificateScannerJsonConfiguration(
    var cameraModule: JsonCameraModule? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var topBarBackgroundColor: String? = null,
    var topBarButtonsActiveColor: String? = null,
    var topBarButtonsInactiveColor: String? = null,
    var userGuidanceBackgroundColor: String? = null,
    var userGuidanceTextColor: String? = null,
    var userGuidanceStrings: JsonMedicalCertificateUserGuidanceStrings? = null,
    var cancelButtonTitle: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderLineColor: String? = null,
    var finderLineWidth: Float? = null,
    var isFlashEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var returnCroppedDocumentImage: Boolean? = null,
    var showFinderOverlay: Boolean? = null,
    var useButtonsAllCaps: Boolean? = null,
    var isRecognizePatientInfo: Boolean? = null,
    var isTouchToFocusEnabled: Boolean? = null,
    var cameraOverlayColor: String? = null,
    var errorDialogOkButton: String? = null,
    var errorDialogTitle: String? = null,
    var errorDialogMessage: String? = null,
    var errorDialogOkButtonFilled: Boolean? = null,
    var errorDialogAccentColor: String? = null,
    var errorDialogOkButtonFilledTextColor: String? = null,
) : Parcelable
