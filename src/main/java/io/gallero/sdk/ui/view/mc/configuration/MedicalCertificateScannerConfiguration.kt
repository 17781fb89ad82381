package io.gallero.sdk.ui.view.mc.configuration

import com.google.gson.reflect.TypeToken
import camera.CameraModule
import camera.CameraPreviewMode
import config.JsonConfigHelper
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.mc.configuration.json.JsonMedicalCertificateUserGuidanceStrings
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerJsonConfiguration
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerNativeConfiguration
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import appcontext.AppContextHolder

/**
 * The constructor is private, so instances come only from the no-arg constructor or fromJson. Both
 * start from the same asset defaults, and nativeParams is always freshly created.
 */
class MedicalCertificateScannerConfiguration private constructor(
    val params: MedicalCertificateScannerJsonConfiguration,
    val nativeParams: MedicalCertificateScannerNativeConfiguration = MedicalCertificateScannerNativeConfiguration()
) {

    /**
     * See [CameraModule].
     *
     * Defines which camera module is used.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        params.cameraModule = cameraModule.toJson()
    }

    /**
     * See [CameraPreviewMode].
     *
     * Defines the mode how the camera preview is displayed.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        params.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    /**
     * The background color of the top bar.
     */
    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    /**
     * The color of the active buttons in the top bar.
     */
    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        // The value is stored as the active button color. The inactive color is set separately.
        params.topBarButtonsActiveColor = topBarButtonsColor.toJsonColor()
    }

    /**
     * The color of the disabled top bar buttons.
     */
    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        params.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    /**
     * The background color of the user guidance view.
     */
    fun setUserGuidanceBackgroundColor(userGuidanceBackgroundColor: Int) {
        params.userGuidanceBackgroundColor = userGuidanceBackgroundColor.toJsonColor()
    }

    /**
     * The text color of the user guidance view.
     */
    fun setUserGuidanceTextColor(userGuidanceTextColor: Int) {
        params.userGuidanceTextColor = userGuidanceTextColor.toJsonColor()
    }

    /**
     * The user guidance texts; the remaining guidance strings are left unset.
     */
    fun setUserGuidanceStrings(cameraOpen: String? = null, scanning: String? = null, capturing: String? = null, processing: String? = null) {
        // Arguments are positional. The third and sixth guidance strings are always set to null,
        // and each call replaces the whole guidance object.
        params.userGuidanceStrings = JsonMedicalCertificateUserGuidanceStrings(cameraOpen, scanning, null, capturing, processing,null)
    }

    /**
     * The title of the cancel button.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.cancelButtonTitle = cancelButtonTitle
    }

    /**
     * The label of the button showed in the permission dialog in order to enable the camera.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.enableCameraButtonTitle = enableCameraButtonTitle
    }

    /**
     * The explanation text in the permission dialog when the camera is not available and has to be enabled.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.enableCameraExplanationText = enableCameraExplanationText
    }

    /**
     * The color of the finder line.
     */
    fun setFinderLineColor(finderLineColor: Int) {
        params.finderLineColor = finderLineColor.toJsonColor()
    }

    /**
     * The width of the finder line, converted from pixels using the screen density.
     * Left unset when no application context is available.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // The pixel width is divided by the display density to get density-independent units before
        // scaling; at a density of 2.0 a width of 4 becomes 2. The division is in floating point
        // because the density is a Float. With no application context the field becomes
        // null rather than keeping an earlier value.
        params.finderLineWidth = AppContextHolder.context?.let { JsonConfigHelper.scale(finderLineWidth / it.resources.displayMetrics.density) }
    }

    /**
     * Whether the flash is enabled or not initially.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        params.isFlashEnabled = flashEnabled
    }

    /**
     * See [CameraOrientationMode].
     *
     * Allows to lock the orientation of the UI components.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        params.orientationLockMode = cameraOrientationMode.toJson()
    }

    /**
     * Return cropped or uncropped document image on scanning finish.
     */
    fun setReturnCroppedDocumentImage(isEnabled: Boolean) {
        params.returnCroppedDocumentImage = isEnabled
    }

    /**
     * Whether to show finder view overlay on the camera preview or not.
     */
    fun setShowFinderOverlay(show: Boolean) {
        params.showFinderOverlay = show
    }

    /**
     * Should all texts on buttons be shown with capitalized letters only?
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.useButtonsAllCaps = allCaps
    }
    /**
     * Should the SDK scan and extract patient-info fields?
     */
    fun setScanPatientInfo(isEnabled: Boolean) {
        params.isRecognizePatientInfo = isEnabled
    }

    /**
     * Whether the touch to focus feature is enabled or not.
     */
    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.isTouchToFocusEnabled = enabled
    }

    /**
     * The color of the camera overlay.
     */
    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        params.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    /**
     * Title of the "OK" button showed in the error dialog.
     */
    fun setErrorDialogOkButtonTitle(title: String) {
        params.errorDialogOkButton = title
    }

    /**
     * Title of the error dialog.
     */
    fun setErrorDialogTitle(title: String) {
        params.errorDialogTitle = title
    }

    /**
     * Message of the error dialog.
     */
    fun setErrorDialogMessage(message: String) {
        params.errorDialogMessage = message
    }

    /**
     * Whether the "OK" button in the error dialog is flat or filled.
     */
    fun setErrorDialogOkButtonFilled(buttonFilled: Boolean) {
        params.errorDialogOkButtonFilled = buttonFilled
    }

    /**
     * Accent color of the error dialog.
     */
    fun setErrorDialogAccentColor(dialogAccentColor: Int) {
        params.errorDialogAccentColor = dialogAccentColor.toJsonColor()
    }

    /**
     * Text color of the error dialog's filled "OK" button.
     */
    fun setErrorDialogOkButtonFilledTextColor(textColor: Int) {
        params.errorDialogOkButtonFilledTextColor = textColor.toJsonColor()
    }



    companion object {

        /**
         * This asset holds the defaults for both creation paths.
         */
        private const val assetFileJson = "MedicalCertificateScreen.json"

        /**
         * Builds a configuration from the default asset values, overridden by the values in [input].
         */
        fun fromJson(input: String): MedicalCertificateScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            // use closes the asset reader even if parsing throws. A malformed input string fails
            // here, before any configuration is built.
            val params = getJsonReader(AppContextHolder.context, assetFileJson).use {
                // A TypeToken is needed because the generic Map type is erased at runtime, and
                // Gson would otherwise not know the target type.
                val defaultParams: MutableMap<String, Any> =
                    gson.fromJson(it.readText(), object : TypeToken<Map<String, Any>>() {}.type)
                val configParams: MutableMap<String, Any> =
                    gson.fromJson(input, object : TypeToken<Map<String, Any>>() {}.type)
                // The merge writes into defaultParams, so only that map is serialized next; keys
                // present in input win, and keys absent from input keep the asset values.
                updateParameters(configParams, defaultParams)
                // Merging happens on untyped maps, so the result is turned back into JSON and
                // parsed once more into the typed configuration.
                gson.fromJson(gson.toJson(defaultParams), MedicalCertificateScannerJsonConfiguration::class.java)
            }
            return MedicalCertificateScannerConfiguration(params)
        }

    }

    /**
     * Creates a configuration with the default values from the asset file.
     */
    constructor(): this(AppContextHolder.context.let { context ->
        val gson = GsonHelper.prepareGson()
        // Only the asset defaults are read here, and nothing is merged. The map round trip mirrors
        // fromJson so both paths parse the same way.
        getJsonReader(context, assetFileJson).use { jsonReader ->
            val defaultParams: MutableMap<String, Any> = gson.fromJson(jsonReader.readText(), object : TypeToken<Map<String, Any>>() {}.type)
            gson.fromJson(gson.toJson(defaultParams), MedicalCertificateScannerJsonConfiguration::class.java)
        }
    }
)

}
