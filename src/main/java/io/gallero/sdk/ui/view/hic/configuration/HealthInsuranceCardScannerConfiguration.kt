package io.gallero.sdk.ui.view.hic.configuration

import appcontext.AppContextHolder
import camera.CameraModule
import camera.CameraPreviewMode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerJsonConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeConfiguration
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import kotlin.math.roundToInt

/**
 * A parameter object containing all UI configurable values for the Health Insurance Card Scanner.
 */
class HealthInsuranceCardScannerConfiguration private constructor(
    val params: HealthInsuranceCardScannerJsonConfiguration,
    val nativeParams: HealthInsuranceCardScannerNativeConfiguration = HealthInsuranceCardScannerNativeConfiguration()
) {

    /**
     * Construct a new [HealthInsuranceCardScannerConfiguration] instance with the default parameters.
     */
    constructor() : this(kotlin.run {
        val context = AppContextHolder.context
        val gson: Gson = GsonHelper.prepareGson()

        // The bundled asset is read on every construction, and use closes the reader even if
        // parsing throws.
        val initialJson = getJsonReader(context, assetFileJson).use {
            // The TypeToken carries the generic Map<String, Any> type past erasure, so Gson knows
            // the target type.
            gson.fromJson<Map<String, Any>>(it.readText(), object : TypeToken<Map<String, Any>>() {}.type)
        }
        // Going from the asset text to a map and back to a string follows the same path as
        // fromJson, so both ways of building start from identical defaults.
        val res = gson.toJson(initialJson)

        gson.fromJson(
            res,
            HealthInsuranceCardScannerJsonConfiguration::class.java
        )
    })

    /**
     * Sets the camera module.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        params.setCameraModule(cameraModule.toJson())
    }

    /**
     * Sets the camera overlay color.
     */
    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        params.setCameraOverlayColor(cameraOverlayColor.toJsonColor())
    }

    /**
     * Sets the camera preview mode.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        params.setCameraPreviewMode(cameraPreviewMode.toJson())
    }

    /**
     * The cancel button drawable resource.
     */
    fun setCancelButtonIcon(cancelButtonIcon: Int) {
        // Stored in nativeParams, not the JSON params, so fromJson cannot set it, and it starts
        // from the HealthInsuranceCardScannerNativeConfiguration defaults.
        nativeParams.setCancelButtonIcon(cancelButtonIcon)
    }

    /**
     * The cancel button text.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.setCancelButtonTitle(cancelButtonTitle)
    }

    /**
     * Text of info message as string, which is shown when EHIC card detection fails.
     */
    fun setDetectionStatusFailedDetectionText(detectionStatusFailedDetectionText: String) {
        params.setDetectionStatusFailedDetectionText(detectionStatusFailedDetectionText)
    }

    /**
     * Text of info message as string, which is shown if some EHIC card is detected, but its validation failed.
     */
    fun setDetectionStatusFailedValidationText(detectionStatusFailedValidationText: String) {
        params.setDetectionStatusFailedValidationText(detectionStatusFailedValidationText)
    }

    /**
     * Text of info message as string, which is shown when some EHIC card was successfully detected.
     */
    fun setDetectionStatusSuccessText(detectionStatusSuccessText: String) {
        params.setDetectionStatusSuccessText(detectionStatusSuccessText)
    }

    /**
     * Text of a button, shown in place of the usual camera preview if the user disabled the camera permission.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.setEnableCameraButtonTitle(enableCameraButtonTitle)
    }

    /**
     * Text of info message as string, which is shown in place of the usual camera preview
     * if the user disabled the camera permission.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.setEnableCameraExplanationText(enableCameraExplanationText)
    }


    /**
     * Sets the finder line color.
     */
    fun setFinderLineColor(finderLineColor: Int) {
        params.setFinderLineColor(finderLineColor.toJsonColor())
    }

    /**
     * Sets the finder line width.
     *
     * The value is given in pixels and converted to density-independent pixels (dp).
     * Without an application context the width is reset.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        val params = this.params
        val context = AppContextHolder.context
        // Divides by the logical display density, then rounds to a whole
        // number. Example: 10 px at density 3.0 gives 10 / 3 = 3.33, stored as 3.0.
        params.setFinderLineWidth(
            context?.let {
                (finderLineWidth / it.resources.displayMetrics.density).roundToInt().toDouble()
            }
        )
    }

    /**
     * Sets the finder input hint message text.
     */
    fun setFinderTextHint(finderTextHint: String) {
        params.setFinderTextHint(finderTextHint)
    }

    /**
     * Sets the finder input hint message text color.
     */
    fun setFinderTextHintColor(finderTextHintColor: Int) {
        params.setFinderTextHintColor(finderTextHintColor.toJsonColor())
    }

    /**
     * Sets whether the flash is enabled.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        params.setFlashEnabled(flashEnabled)
    }

    /**
     * Sets the orientation lock mode.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        params.setOrientationLockMode(cameraOrientationMode.toJson())
    }

    /**
     * Configuration parameters for Health Insurance Card recognition.
     */
    fun setRecognizerParameters(configuration: EuropeanHealthInsuranceCardRecognizerConfiguration) {
        // Like the cancel icon, this lives in nativeParams and is absent from any JSON passed to
        // fromJson.
        nativeParams.setConfiguration(configuration)
    }

    /**
     * Sets the top bar background color.
     */
    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        params.setTopBarBackgroundColor(topBarBackgroundColor.toJsonColor())
    }

    /**
     * Sets the top bar buttons color.
     */
    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        // Only the active color is set. The inactive color keeps its current value until
        // setTopBarButtonsInactiveColor is called.
        params.setTopBarButtonsActiveColor(topBarButtonsColor.toJsonColor())
    }

    /**
     * Sets the top bar buttons inactive color.
     */
    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        params.setTopBarButtonsInactiveColor(topBarButtonsInactiveColor.toJsonColor())
    }

    /**
     * Enables or disables the touch-to-focus capability of the camera.
     */
    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.setTouchToFocusEnabled(enabled)
    }

    /**
     * Sets whether the buttons use all caps.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.setUseButtonsAllCaps(allCaps)
    }


    companion object {

        /**
         * Bundled asset holding every default value. Both the no-argument constructor and fromJson
         * read it.
         */
        private const val assetFileJson = "EhicScreen.json"

        /**
         * Construct a new [HealthInsuranceCardScannerConfiguration] instance based on the provided json config.
         * The parameters, which are not set in given json, will be filled in with defaults.
         */
        fun fromJson(input: String): HealthInsuranceCardScannerConfiguration {

            val gson: Gson = GsonHelper.prepareGson()
            val initialJson = getJsonReader(AppContextHolder.context, assetFileJson).use {
                gson.fromJson<MutableMap<String, Any>>(it.readText(), object : TypeToken<Map<String, Any>>() {}.type)
            }
            // Input that is not a JSON object makes Gson throw. An empty string makes it return
            // null, which fails the non-null declaration here with an exception.
            val inputJson: Map<String, Any> = gson.fromJson(input, object : TypeToken<Map<String, Any>>() {}.type)
            // initialJson is the map serialized below, so it must be the target of the merge. Keys
            // absent from the input keep their asset values.
            updateParameters(inputJson, initialJson)
            val res = gson.toJson(initialJson)

            // nativeParams is not passed, so it takes the default instance. The cancel icon and
            // recognizer configuration are never read from the input JSON.
            return HealthInsuranceCardScannerConfiguration(
                gson.fromJson(
                    res,
                    HealthInsuranceCardScannerJsonConfiguration::class.java
                )
            )
        }
    }
}
