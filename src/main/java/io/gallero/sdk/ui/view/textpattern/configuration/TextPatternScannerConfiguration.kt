package io.gallero.sdk.ui.view.textpattern.configuration


import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import com.google.gson.reflect.TypeToken

import camera.CameraModule
import camera.CameraPreviewMode

import appcontext.AppContextHolder

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.textpattern.configuration.json.TextPatternScannerJsonConfiguration
import io.gallero.sdk.ui.view.textpattern.configuration.json.TextPatternScannerNativeConfiguration
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters

import kotlin.math.roundToInt

/**
 * Represents a configuration for the text pattern scanner screen.
 */
class TextPatternScannerConfiguration(
    val config: TextPatternScannerJsonConfiguration,
    val nativeConfig: TextPatternScannerNativeConfiguration = TextPatternScannerNativeConfiguration()
) {

    /**
     * Creates a [TextPatternScannerConfiguration] from [TextPatternScannerStep].
     * The initial config file is taken from assets.
     */
    constructor(step: TextPatternScannerStep) : this(loadConfig(), TextPatternScannerNativeConfiguration()) {
        // Only the callback's runtime class is stored, not the instance, so any state held by the
        // passed-in object is not carried into the configuration.
        step.cleanRecognitionResultCallback?.let { nativeConfig.cleanRecognitionResultCallback = it::class.java }
        step.validationCallback?.let { nativeConfig.validationCallback = it::class.java }
        // The whole step is serialized into the JSON config, so later changes to the step object
        // do not affect this configuration.
        config.textDataScannerStep = TextPatternScannerStep.toJson(step)
    }

    /**
     * Configures the settings related to the camera module.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        config.cameraModule = cameraModule.toJson()
    }

    /**
     * Sets the color of areas outside of the user's reach with low opacity.
     *
     * @param cameraOverlayColor color of areas outside of the user's reach.
     */
    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        config.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    /**
     * Sets the mode how camera view surface content is scaled (e.g. zoomed) inside camera view.
     *
     * @param cameraPreviewMode mode of camera view rendering.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        config.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    /**
     * Sets the resource identifier for the cancel button icon.
     *
     * @param cancelButtonIcon resource identifier for the cancel button icon.
     */
    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        nativeConfig.cancelButtonIcon = cancelButtonIcon
    }

    /**
     * Sets the title of cancel button.
     *
     * @param cancelButtonTitle title of cancel button.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        config.cancelButtonTitle = cancelButtonTitle
    }

    /**
     * Sets the title of enable camera button text.
     *
     * @param enableCameraButtonTitle title of camera button text.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        config.enableCameraButtonTitle = enableCameraButtonTitle
    }

    /**
     * Sets the title of enable camera explanation text.
     *
     * @param enableCameraExplanationText title of camera explanation text.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        config.enableCameraExplanationText = enableCameraExplanationText
    }

    /**
     * Sets the color of finder line when it`s visible (e.g. settings in the center of viewfinder).
     *
     * @param finderLineColor color of finder line.
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        config.finderLineColor = finderLineColor.toJsonColor()
    }

    /**
     * Sets the thickness (scaled in dp) of finder line when it`s visible (e.g. set in the center of viewfinder).
     *
     * @param finderLineWidth thickness of finder line.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // Divides the value by the display density and rounds it. For example, with density 3.0 the factor is
        // 3, so 10 becomes 3.0. If no context is available, finderLineWidth becomes null.
        config.finderLineWidth = AppContextHolder.context()?.run {
            (finderLineWidth / resources.displayMetrics.density).roundToInt().toDouble()
        }
    }

    /**
     * Sets the color of the finder hint text color.
     *
     * @param finderTextHintColor color of the finder hint text color.
     */
    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) {
        config.finderTextHintColor = finderTextHintColor.toJsonColor()
    }

    /**
     * Sets the initial flash state. When flash is on, this should be true.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        config.flashEnabled = flashEnabled
    }

    /**
     * Sets the maximum number of accumulated frames used to scan the text pattern.
     *
     * @param numberOfFrames maximum number of accumulated frames
     */
    fun setMaximumNumberOfAccumulatedFrames(numberOfFrames: Int) {
        config.maximumNumberOfAccumulatedFrames = numberOfFrames
    }

    /**
     * Sets the minimum number of accumulated frames with the same text pattern before success.
     *
     * @param numberOfFrames minimum number of accumulated
     * frames with the same text pattern before success
     */
    fun setMinimumNumberOfRequiredFramesWithEqualScanningResult(numberOfFrames: Int) {
        config.minimumNumberOfRequiredFramesWithEqualScanningResult = numberOfFrames
    }

    /**
     * Sets optional OCR resolution limit, for performance tuning.
     *
     * @param ocrResolutionLimit resolution limit, any OCR image will be downscaled to this measure
     */
    fun setOcrResolutionLimit(ocrResolutionLimit: Int) {
        // Widened to Long to match the JSON field. The value itself is passed through unchanged.
        config.ocrResolutionLimit = ocrResolutionLimit.toLong()
    }

    /**
     * Sets an optional orientation of TextDataScanner screen.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        config.orientationLockMode = cameraOrientationMode.toJson()
    }

    /**
     * Sets the background color for the top action bar.
     *
     * @param topBarBackgroundColor background color for the top action bar.
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        config.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    /**
     * Sets the color for the top action bar icons that indicate active state.
     *
     * @param topBarButtonsColor color for the top action bar icons that indicate active state.
     */
    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        // Writes the active-state color field.
        config.topBarButtonsActiveColor = topBarButtonsColor.toJsonColor()
    }

    /**
     * Sets the color for the top action bar icons that indicate inactive or disabled state.
     *
     * @param topBarButtonsInactiveColor color for the top action bar icons that indicate inactive or disabled state.
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        config.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    /**
     * Sets whether touch to focus is enabled.
     *
     * @param enabled false if touch to focus must be disabled.
     */
    fun setTouchToFocusEnabled(enabled: Boolean) {
        config.touchToFocusEnabled = enabled
    }

    /** Sets if Finder text buttons should be displayed using all CAPS. */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        config.useButtonsAllCaps = allCaps
    }

    /**
     * Sets the color of the highlight drawn over word boxes.
     */
    fun setWordBoxHighlightColor(@ColorInt color: Int) {
        config.wordBoxHighlightColor = color.toJsonColor()
    }

    /**
     * Turns word box highlighting on or off.
     */
    fun setWordBoxHighlightEnabled(enabled: Boolean) {
        config.wordBoxHighlightEnabled = enabled
    }

    companion object {
        /**
         * Both fromJson and loadConfig read this asset as the base configuration.
         */
        private const val ASSET_JSON_FILE_NAME = "TextPatternScreen.json"

        /**
         * Builds a configuration from the asset defaults combined with the caller's JSON.
         * nativeConfig always gets its default here, so callbacks and the cancel icon cannot be
         * set through this path.
         */
        fun fromJson(input: String): TextPatternScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            val configMap =
                AppContextHolder.context().getJsonReader(ASSET_JSON_FILE_NAME).use {
                    gson.fromJson<MutableMap<String, Any>>(
                        it.readText(),
                        object : TypeToken<Map<String, Any>>() {}.type
                    )
                }
            // The caller's input is parsed as a generic map, so keys the typed config lacks are
            // still accepted at this point.
            val userMap =
                gson.fromJson<Map<String, Any>>(input, object : TypeToken<Map<String, Any>>() {}.type)
            // Only configMap is serialized afterwards, so the result contains whatever
            // updateParameters writes into the asset map.
            userMap.updateParameters(configMap)

            // Going through a map and back to JSON lets the merged values be bound to the typed
            // class in one step.
            val resultJson = gson.toJson(configMap)

            return TextPatternScannerConfiguration(
                gson.fromJson(resultJson, TextPatternScannerJsonConfiguration::class.java)
            )
        }

        /**
         * Returns the asset defaults with no user overrides. It is used by the step constructor
         * before any step-specific values are applied.
         */
        private fun loadConfig(): TextPatternScannerJsonConfiguration {
            val gson = GsonHelper.prepareGson()
            val configMap =
                AppContextHolder.context().getJsonReader(ASSET_JSON_FILE_NAME).use {
                    gson.fromJson<Map<String, Any>>(
                        it.readText(),
                        object : TypeToken<Map<String, Any>>() {}.type
                    )
                }

            // This uses the same map round trip as fromJson, so both paths bind the asset through
            // identical Gson settings.
            val resultJson = gson.toJson(configMap)

            return gson.fromJson(resultJson, TextPatternScannerJsonConfiguration::class.java)
        }

    }
}
