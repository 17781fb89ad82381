/*
 * Holds the thirteen display strings of the MRZ scanner screen, each with an English default.
 * Texts elsewhere, such as "?mrzTopBarTitle" in MrzScannerScreenConfiguration, match these field
 * names. The map constructor checks each key, casts a present value to String and uses the default
 * when the key is absent. It needs no unchecked-cast suppression because no cast is to a generic
 * type. clone and toJson cover all thirteen fields, and toJson writes them under their own names.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The screen's texts by key: a text "?key" in the configuration shows the value of that field.
 */
@Parcelize
data class MrzScannerScreenTextLocalization(
    var topBarCancelButton: String = "Cancel",
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",
    var completionOverlaySuccessMessage: String = "Scanned successfully",
    var mrzTopBarTitle: String = "Scan MRZ",
    var mrzIntroOpenButton: String = "Open introduction",
    var mrzTopUserGuidance: String = "Scan the MRZ of your document",
    var mrzIntroTitle: String = "How to scan",
    var mrzIntroDoneButton: String = "Start scanning",
    var mrzIntroExplanation: String = "Hold the machine-readable zone of your passport or ID card inside the frame.",
    var mrzFinderUserGuidance: String = "Scan the MRZ",
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        topBarCancelButton = if (source.containsKey("topBarCancelButton")) source["topBarCancelButton"] as String else "Cancel",
        cameraPermissionEnableCameraTitle = if (source.containsKey("cameraPermissionEnableCameraTitle")) source["cameraPermissionEnableCameraTitle"] as String else "Camera permission denied!",
        cameraPermissionEnableCameraExplanation = if (source.containsKey("cameraPermissionEnableCameraExplanation")) source["cameraPermissionEnableCameraExplanation"] as String else "Please allow the usage of the camera to start the scanning process.",
        cameraPermissionEnableCameraButton = if (source.containsKey("cameraPermissionEnableCameraButton")) source["cameraPermissionEnableCameraButton"] as String else "Grant permission",
        cameraPermissionCloseButton = if (source.containsKey("cameraPermissionCloseButton")) source["cameraPermissionCloseButton"] as String else "Close",
        completionOverlaySuccessMessage = if (source.containsKey("completionOverlaySuccessMessage")) source["completionOverlaySuccessMessage"] as String else "Scanned successfully",
        mrzTopBarTitle = if (source.containsKey("mrzTopBarTitle")) source["mrzTopBarTitle"] as String else "Scan MRZ",
        mrzIntroOpenButton = if (source.containsKey("mrzIntroOpenButton")) source["mrzIntroOpenButton"] as String else "Open introduction",
        mrzTopUserGuidance = if (source.containsKey("mrzTopUserGuidance")) source["mrzTopUserGuidance"] as String else "Scan the MRZ of your document",
        mrzIntroTitle = if (source.containsKey("mrzIntroTitle")) source["mrzIntroTitle"] as String else "How to scan",
        mrzIntroDoneButton = if (source.containsKey("mrzIntroDoneButton")) source["mrzIntroDoneButton"] as String else "Start scanning",
        mrzIntroExplanation = if (source.containsKey("mrzIntroExplanation")) source["mrzIntroExplanation"] as String else "Hold the machine-readable zone of your passport or ID card inside the frame.",
        mrzFinderUserGuidance = if (source.containsKey("mrzFinderUserGuidance")) source["mrzFinderUserGuidance"] as String else "Scan the MRZ",
    )

    /**
     * Delegates to the map constructor, so a key with a null or non-string value throws from its
     * String cast.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Strings are immutable, so passing the same references gives a copy that cannot be changed
     * through this one. The result is equal to this object by data-class equals but is a separate
     * instance.
     */
    fun clone(): MrzScannerScreenTextLocalization = MrzScannerScreenTextLocalization(
        topBarCancelButton = topBarCancelButton,
        cameraPermissionEnableCameraTitle = cameraPermissionEnableCameraTitle,
        cameraPermissionEnableCameraExplanation = cameraPermissionEnableCameraExplanation,
        cameraPermissionEnableCameraButton = cameraPermissionEnableCameraButton,
        cameraPermissionCloseButton = cameraPermissionCloseButton,
        completionOverlaySuccessMessage = completionOverlaySuccessMessage,
        mrzTopBarTitle = mrzTopBarTitle,
        mrzIntroOpenButton = mrzIntroOpenButton,
        mrzTopUserGuidance = mrzTopUserGuidance,
        mrzIntroTitle = mrzIntroTitle,
        mrzIntroDoneButton = mrzIntroDoneButton,
        mrzIntroExplanation = mrzIntroExplanation,
        mrzFinderUserGuidance = mrzFinderUserGuidance,
    )

    /**
     * config is never read, so the output is the same for any config. The parameter keeps the
     * signature the same as the nested toJson calls made by the screen configuration. Every value
     * is written as a plain string under its field name, so the map constructor can read each one
     * back, provided JsonConverter.toMap keeps string values as String.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("topBarCancelButton", topBarCancelButton)
        put("cameraPermissionEnableCameraTitle", cameraPermissionEnableCameraTitle)
        put("cameraPermissionEnableCameraExplanation", cameraPermissionEnableCameraExplanation)
        put("cameraPermissionEnableCameraButton", cameraPermissionEnableCameraButton)
        put("cameraPermissionCloseButton", cameraPermissionCloseButton)
        put("completionOverlaySuccessMessage", completionOverlaySuccessMessage)
        put("mrzTopBarTitle", mrzTopBarTitle)
        put("mrzIntroOpenButton", mrzIntroOpenButton)
        put("mrzTopUserGuidance", mrzTopUserGuidance)
        put("mrzIntroTitle", mrzIntroTitle)
        put("mrzIntroDoneButton", mrzIntroDoneButton)
        put("mrzIntroExplanation", mrzIntroExplanation)
        // The last of the thirteen keys; a field added to the class also needs its own put here, a
        // key check in the map constructor and an argument in clone.
        put("mrzFinderUserGuidance", mrzFinderUserGuidance)
    }

    companion object {
        @JvmStatic
        fun default(): MrzScannerScreenTextLocalization = MrzScannerScreenTextLocalization()
    }
}
