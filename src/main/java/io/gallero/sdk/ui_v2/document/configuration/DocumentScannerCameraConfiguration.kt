/*
 * Holds the Document Scanner camera settings as a mutable, parcelable data class and converts them
 * to and from JSON. A JSONObject is turned into a map by JsonConverter.toMap and passed to the map
 * constructor. That constructor reads each of the fourteen keys and falls back to the same default
 * the primary constructor uses when a key is absent. toJson writes those fourteen keys back out,
 * passing the three non-primitive settings through their own toJson.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration of Document Scanner camera.
 */
@Parcelize
data class DocumentScannerCameraConfiguration(
    var cameraModule: CameraModule = CameraModule.BACK,
    var defaultZoomFactor: Double = 1.0,
    var autoCropOnManualSnap: Boolean = true,
    var flashEnabled: Boolean = false,
    var minFocusDistanceLock: Boolean = false,
    var touchToFocusEnabled: Boolean = false,
    var pinchToZoomEnabled: Boolean = true,
    var cameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,
    var captureQualityPrioritization: CapturePhotoQualityPrioritization = CapturePhotoQualityPrioritization.BALANCED,
    var autoSnappingSensitivity: Double = 0.66,
    var autoSnappingDelay: Int = 200,
    var autoSnappingEnabled: Boolean = true,
    var captureWithHardwareButtonsEnabled: Boolean = true,
    var fpsLimit: Int = 20,
) : Parcelable {

    /**
     * A key is checked only with containsKey, so a key that is present but null still reaches the
     * cast and throws, as does a value of the wrong type; unknown keys are ignored. Numeric
     * settings accept any Number: an autoSnappingDelay of 200.7 truncates to 200, and a
     * defaultZoomFactor of 2 becomes 2.0.
     */
    constructor(source: Map<String, Any>) : this(
        cameraModule = if (source.containsKey("cameraModule")) CameraModule.fromJson(source["cameraModule"] as String) else CameraModule.BACK,
        defaultZoomFactor = if (source.containsKey("defaultZoomFactor")) (source["defaultZoomFactor"] as Number).toDouble() else 1.0,
        autoCropOnManualSnap = if (source.containsKey("autoCropOnManualSnap")) source["autoCropOnManualSnap"] as Boolean else true,
        flashEnabled = if (source.containsKey("flashEnabled")) source["flashEnabled"] as Boolean else false,
        minFocusDistanceLock = if (source.containsKey("minFocusDistanceLock")) source["minFocusDistanceLock"] as Boolean else false,
        touchToFocusEnabled = if (source.containsKey("touchToFocusEnabled")) source["touchToFocusEnabled"] as Boolean else false,
        pinchToZoomEnabled = if (source.containsKey("pinchToZoomEnabled")) source["pinchToZoomEnabled"] as Boolean else true,
        cameraPreviewMode = if (source.containsKey("cameraPreviewMode")) CameraPreviewMode.fromJson(source["cameraPreviewMode"] as String) else CameraPreviewMode.FILL_IN,
        captureQualityPrioritization = if (source.containsKey("captureQualityPrioritization")) CapturePhotoQualityPrioritization.fromJson(source["captureQualityPrioritization"] as String) else CapturePhotoQualityPrioritization.BALANCED,
        autoSnappingSensitivity = if (source.containsKey("autoSnappingSensitivity")) (source["autoSnappingSensitivity"] as Number).toDouble() else 0.66,
        autoSnappingDelay = if (source.containsKey("autoSnappingDelay")) (source["autoSnappingDelay"] as Number).toInt() else 200,
        autoSnappingEnabled = if (source.containsKey("autoSnappingEnabled")) source["autoSnappingEnabled"] as Boolean else true,
        captureWithHardwareButtonsEnabled = if (source.containsKey("captureWithHardwareButtonsEnabled")) source["captureWithHardwareButtonsEnabled"] as Boolean else true,
        fpsLimit = if (source.containsKey("fpsLimit")) (source["fpsLimit"] as Number).toInt() else 20,
    )

    /**
     * copy() builds a new instance with the same property values, so reassigning a var on the
     * clone leaves the original unchanged.
     */
    fun clone(): DocumentScannerCameraConfiguration = copy()

    /**
     * The keys written here are exactly the ones the map constructor reads, so booleans and
     * numbers survive a pass through toJson and the JSONObject constructor.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // JSONObject.put returns the same object, which allows the chain; it throws JSONException
        // if defaultZoomFactor or autoSnappingSensitivity is NaN or infinite.
        return JSONObject()
            .put("cameraModule", cameraModule.toJson())
            .put("defaultZoomFactor", defaultZoomFactor)
            .put("autoCropOnManualSnap", autoCropOnManualSnap)
            .put("flashEnabled", flashEnabled)
            .put("minFocusDistanceLock", minFocusDistanceLock)
            .put("touchToFocusEnabled", touchToFocusEnabled)
            .put("pinchToZoomEnabled", pinchToZoomEnabled)
            .put("cameraPreviewMode", cameraPreviewMode.toJson())
            .put("captureQualityPrioritization", captureQualityPrioritization.toJson())
            .put("autoSnappingSensitivity", autoSnappingSensitivity)
            .put("autoSnappingDelay", autoSnappingDelay)
            .put("autoSnappingEnabled", autoSnappingEnabled)
            .put("captureWithHardwareButtonsEnabled", captureWithHardwareButtonsEnabled)
            .put("fpsLimit", fpsLimit)
    }

    /**
     * Delegates to the map constructor, so missing keys take their defaults and null or mistyped
     * values throw in the same way.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    companion object {

        // @JvmStatic lets Java callers write DocumentScannerCameraConfiguration.default(). Each
        // call returns a fresh instance, so mutating one result never changes another.
        @JvmStatic
        fun default(): DocumentScannerCameraConfiguration = DocumentScannerCameraConfiguration()
    }
}
