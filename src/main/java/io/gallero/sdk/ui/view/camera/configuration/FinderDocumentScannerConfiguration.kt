/*
 * Holds the settings for a finder-style document scanner screen. It starts from defaults read from
 * a bundled JSON asset, and callers then change settings one at a time. Most setters convert their
 * Kotlin or Android value (color ints, enums, pixel widths, sizes) into the JSON-model form and
 * write it into the mutable params object. A few write to nativeParams, which is a separate object
 * outside the JSON model. Both objects are public vals that are changed in place, so a later
 * setter call overwrites an earlier one. The companion either loads the defaults alone or, in
 * fromJson, merges a caller's JSON string over them before building the typed model.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.view.KeyEvent
import camera.CameraModule
import camera.CameraPreviewMode
import com.google.gson.reflect.TypeToken
import appcontext.AppContextHolder
import config.JsonConfigHelper
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.JsonSize
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.configuration.json.toJsonV1
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui_v2.document.configuration.CapturePhotoQualityPrioritization
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerNativeConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.toJson
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters

/**
 * The primary constructor is private, so instances come only from the no-arg constructor or from
 * fromJson. In both cases nativeParams takes its default value, so native-only settings always
 * start fresh and no JSON input can set them.
 */
class FinderDocumentScannerConfiguration private constructor(
        val params: FinderDocumentScannerJsonConfiguration,
        val nativeParams: FinderDocumentScannerNativeConfiguration = FinderDocumentScannerNativeConfiguration()
) {

    /**
     * Each call reads and parses the asset again and gets a newly deserialized params object, so
     * changing one instance leaves other instances untouched.
     */
    constructor() : this(loadDefaultParams())

    /**
     * The key code goes into nativeParams rather than the JSON model. With no argument, the
     * volume-down key is used.
     */
    fun enableHardwareSnapButton(key: Int = KeyEvent.KEYCODE_VOLUME_DOWN) {
        nativeParams.hardwareSnapButton = key
    }

    /**
     * The three accepted-score setters store the value as given, with no clamping, unlike
     * setImageScale.
     */
    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        params.acceptedAngleScore = acceptedAngleScore
    }

    fun setAcceptedBrightnessThreshold(acceptedBrightnessThreshold: Double) {
        params.acceptedBrightnessThreshold = acceptedBrightnessThreshold
    }

    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        params.acceptedSizeScore = acceptedSizeScore
    }

    fun setAccessibilityConfiguration(accessibilityConfiguration: FinderDocumentScannerAccessibilityConfiguration) {
        params.accessibilityConfiguration = accessibilityConfiguration.toJson()
    }

    fun setAutoSnapProgressColor(polygonAutoSnapProgressColor: Int) {
        params.autoSnapProgressColor = polygonAutoSnapProgressColor.toJsonColor()
    }

    fun setAutoSnapProgressEnabled(enabled: Boolean) {
        params.autoSnapProgressEnabled = enabled
    }

    fun setAutoSnapProgressLineWidth(polygonProgressLineWidth: Int) {
        // The context is looked up on every call, so the stored width depends on whether a context
        // is present at that moment. The Int is divided by a Float density, so the fraction is
        // kept rather than truncated.
        val context = AppContextHolder.instance.getAppContext()
        params.autoSnapProgressLineWidth = if (context != null)
            // Converts pixels to dp using the display density. For example, 6 px on a screen with
            // density 2.0 gives 6 / 2.0 = 3 dp.
            // Without an app context the value becomes null instead of a width.
            JsonConfigHelper.toDpValue(polygonProgressLineWidth / context.resources.displayMetrics.density)
        else null
    }

    fun setAutoSnappingEnabled(autoSnappingEnabled: Boolean) {
        params.autoSnappingEnabled = autoSnappingEnabled
    }

    fun setAutoSnappingSensitivity(autoSnappingSensitivity: Float) {
        // Widening a Float to Double keeps the float's binary value, so 0.1f is stored as about
        // 0.10000000149011612, not exactly 0.1.
        params.autoSnappingSensitivity = autoSnappingSensitivity.toDouble()
    }

    fun setCameraBackgroundColor(cameraBackgroundColor: Int) {
        params.cameraBackgroundColor = cameraBackgroundColor.toJsonColor()
    }

    fun setCameraModule(cameraModule: CameraModule) {
        params.cameraModule = cameraModule.toJson()
    }

    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        params.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        params.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.cancelButtonTitle = cancelButtonTitle
    }

    fun setDelayAfterFocusCompleteMs(delay: Long) {
        // Stored in nativeParams as milliseconds, so it stays outside the JSON model and cannot be
        // set through fromJson.
        nativeParams.delayAfterFocusCompleteMs = delay
    }

    fun setDocumentImageSizeLimit(documentImageHeightLimit: Int, documentImageWidthLimit: Int) {
        // The parameters arrive as height then width, but JsonSize is built with width first. For
        // example, setDocumentImageSizeLimit(1000, 2000) creates JsonSize(2000, 1000).
        params.documentImageSizeLimit = JsonSize(documentImageWidthLimit, documentImageHeightLimit)
    }

    fun setDrawPolygonShadows(drawPolygonShadows: Boolean) {
        // Like the hardware snap button, shutter sound and forced max snapping size, this setting
        // is held only in nativeParams.
        nativeParams.drawPolygonShadows = drawPolygonShadows
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.enableCameraButtonTitle = enableCameraButtonTitle
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.enableCameraExplanationText = enableCameraExplanationText
    }

    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) {
        params.finderAspectRatio = finderAspectRatio.toJsonV1()
    }

    fun setFinderEnabled(enabled: Boolean) {
        params.finderEnabled = enabled
    }

    fun setFinderLineColor(finderLineColor: Int) {
        params.finderLineColor = finderLineColor.toJsonColor()
    }

    fun setFinderLineWidth(finderLineWidth: Int) {
        val context = AppContextHolder.instance.getAppContext()
        params.finderLineWidth = if (context != null)
            // Same pixel-to-dp conversion as the progress line width. For example, 4 px at density
            // 3.0 gives 4 / 3 ≈ 1.33 dp. It becomes null when no app context is available.
            JsonConfigHelper.toDpValue(finderLineWidth / context.resources.displayMetrics.density)
        else null
    }

    fun setFlashButtonHidden(flashButtonHidden: Boolean) {
        params.flashButtonHidden = flashButtonHidden
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        params.flashEnabled = flashEnabled
    }

    fun setForceMaxSnappingSize(enabled: Boolean) {
        nativeParams.forceMaxSnappingSize = enabled
    }

    fun setForceUserGuidance(enabled: Boolean) {
        params.forceUserGuidance = enabled
    }

    fun setIgnoreOrientationMismatch(ignoreOrientationMismatch: Boolean) {
        params.ignoreOrientationMismatch = ignoreOrientationMismatch
    }

    fun setImageFilterType(imageFilterType: ImageFilterType) {
        // The setter name and the model field differ: the filter type is written to
        // defaultPageFilter.
        params.defaultPageFilter = imageFilterType.toJson()
    }

    /* Scale of the document image used for document detection.
      Values are clamped to the range 0..1.
    */
    fun setImageScale(imageScale: Float) {
        // Clamping is done by max then min. For example, 1.5 becomes max(0.0, 1.5) = 1.5, then
        // min(1.5, 1.0) = 1.0. An input of -0.2 becomes 0.0, and 0.5 stays 0.5.
        params.imageScale = Math.min(Math.max(0.0, imageScale.toDouble()), 1.0)
    }


    fun setLockDocumentAspectRatioToFinder(enabled: Boolean) {
        params.lockDocumentAspectRatioToFinder = enabled
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        params.orientationLockMode = cameraOrientationMode.toJson()
    }

    fun setPhotoQualityPrioritization(value: CapturePhotoQualityPrioritization) {
        params.photoQualityPrioritization = value.toJson()
    }

    fun setPolygonBackgroundColor(polygonBackgroundColor: Int) {
        params.polygonBackgroundColor = polygonBackgroundColor.toJsonColor()
    }

    fun setPolygonBackgroundColorOK(polygonBackgroundColorOK: Int) {
        params.polygonBackgroundColorOK = polygonBackgroundColorOK.toJsonColor()
    }

    fun setPolygonColor(polygonColor: Int) {
        params.polygonColor = polygonColor.toJsonColor()
    }

    fun setPolygonColorOK(polygonColorOK: Int) {
        params.polygonColorOK = polygonColorOK.toJsonColor()
    }

    fun setPolygonCornerRadius(polygonCornerRadius: Int) {
        // Unlike the line widths, the corner radius is only widened to Double. It is not divided
        // by the display density.
        params.polygonCornerRadius = polygonCornerRadius.toDouble()
    }

    fun setPolygonEnabled(enabled: Boolean) {
        params.polygonEnabled = enabled
    }

    fun setPolygonLineWidth(polygonLineWidth: Int) {
        val context = AppContextHolder.instance.getAppContext()
        params.polygonLineWidth = if (context != null)
            // Same pixel-to-dp conversion as the other line widths. For example, 3 px at density 1.5
            // gives 3 / 1.5 = 2 dp. It becomes null without an app context.
            JsonConfigHelper.toDpValue(polygonLineWidth / context.resources.displayMetrics.density)
        else null
    }

    fun setShutterButtonAutoInnerColor(shutterButtonAutoInnerColor: Int) {
        params.shutterButtonAutoInnerColor = shutterButtonAutoInnerColor.toJsonColor()
    }

    fun setShutterButtonAutoOuterColor(shutterButtonAutoOuterColor: Int) {
        params.shutterButtonAutoOuterColor = shutterButtonAutoOuterColor.toJsonColor()
    }

    fun setShutterButtonHidden(shutterButtonHidden: Boolean) {
        params.shutterButtonHidden = shutterButtonHidden
    }

    fun setShutterButtonManualInnerColor(shutterButtonManualInnerColor: Int) {
        params.shutterButtonManualInnerColor = shutterButtonManualInnerColor.toJsonColor()
    }

    fun setShutterButtonManualOuterColor(shutterButtonManualOuterColor: Int) {
        params.shutterButtonManualOuterColor = shutterButtonManualOuterColor.toJsonColor()
    }

    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        nativeParams.shutterSoundEnabled = shutterSoundEnabled
    }

    fun setTextHintBadAngles(textBadAngles: String) {
        params.textHintBadAngles = textBadAngles
    }

    fun setTextHintBadAspectRatio(textHintBadAspectRatio: String) {
        params.textHintBadAspectRatio = textHintBadAspectRatio
    }

    fun setTextHintNothingDetected(textHintNothingDetected: String) {
        params.textHintNothingDetected = textHintNothingDetected
    }

    fun setTextHintOK(textHintOK: String) {
        params.textHintOK = textHintOK
    }

    fun setTextHintOffCenter(textHintOffCenter: String) {
        params.textHintOffCenter = textHintOffCenter
    }

    fun setTextHintTooDark(textHintTooDark: String) {
        params.textHintTooDark = textHintTooDark
    }

    fun setTextHintTooNoisy(textHintTooNoisy: String) {
        params.textHintTooNoisy = textHintTooNoisy
    }

    fun setTextHintTooSmall(textHintTooSmall: String) {
        params.textHintTooSmall = textHintTooSmall
    }

    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    fun setTopBarButtonsActiveColor(topBarButtonsActiveColor: Int) {
        params.topBarButtonsActiveColor = topBarButtonsActiveColor.toJsonColor()
    }

    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        params.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.touchToFocusEnabled = enabled
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.useButtonsAllCaps = allCaps
    }

    fun setUserGuidanceBackgroundColor(userGuidanceBackgroundColor: Int) {
        params.userGuidanceBackgroundColor = userGuidanceBackgroundColor.toJsonColor()
    }

    fun setUserGuidanceTextColor(userGuidanceTextColor: Int) {
        params.userGuidanceTextColor = userGuidanceTextColor.toJsonColor()
    }

    companion object {
        /**
         * Asset name shared by loadDefaultParams and fromJson, so both paths start from the same
         * default values.
         */
        private const val assetFileJson = "FinderDocumentScreen.json"

        /**
         * Parsing takes two passes. The text is first read into a generic Map<String, Any>, and
         * that map is then written back to JSON and deserialized into the typed model. fromJson
         * takes the same steps, with the merge placed between them.
         */
        private fun loadDefaultParams(): FinderDocumentScannerJsonConfiguration {
            val context = AppContextHolder.instance.getAppContext()
            val gson = GsonHelper.prepareGson()
            val reader = getJsonReader(context, assetFileJson)
            // use closes the reader whether parsing succeeds or throws. The return inside the
            // block still runs the close first.
            reader.use {
                val json = reader.readText()
                val mType = object : TypeToken<Map<String, Any>>() {}.type
                val map = gson.fromJson<Map<String, Any>>(json, mType)
                return gson.fromJson(gson.toJson(map), FinderDocumentScannerJsonConfiguration::class.java)
            }
        }

        /**
         * Gson throws a JsonSyntaxException on malformed input, and the asset reader is closed
         * before the exception leaves this method. Settings held in nativeParams cannot be given
         * here and keep their defaults.
         */
        fun fromJson(input: String): FinderDocumentScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            val context = AppContextHolder.instance.getAppContext()
            getJsonReader(context, assetFileJson).use {
                val defaultJson = it.readText()
                val mType = object : TypeToken<Map<String, Any>>() {}.type
                // The defaults are parsed as a MutableMap because updateParameters writes the
                // input values into this map. It is the merge target, and the input map is only
                // read.
                val defaultJsonMap = gson.fromJson<MutableMap<String, Any>>(defaultJson, mType)
                val inputJsonMap = gson.fromJson<Map<String, Any>>(input, mType)
                // Values from the input override the defaults loaded from the asset
                updateParameters(inputJsonMap, defaultJsonMap)
                // The merged map is written back to JSON so Gson can bind it to the typed model.
                // Gson skips keys that have no matching field, so extra keys in the input do not
                // raise an error.
                val finalJson = gson.toJson(defaultJsonMap)
                val configuration = gson.fromJson(finalJson, FinderDocumentScannerJsonConfiguration::class.java)
                // The merged JSON model is wrapped in a new instance. Its setters can still change
                // values after loading.
                return FinderDocumentScannerConfiguration(configuration)
            }
        }
    }
}
