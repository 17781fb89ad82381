/*
 * Holds the VIN screen's visible texts as mutable String properties with English defaults. An
 * instance can be made from the defaults, from a string-keyed map, or from a JSON object, which is
 * turned into a map and read through the map constructor. In the map constructor, a key that is
 * present but holds null or a non-String value makes the cast throw; it does not fall back to the
 * default. clone copies every field into a new instance, and toJson writes every field under its
 * own property name. So the keys toJson writes are exactly the keys the map constructor looks up.
 */
package io.gallero.sdk.ui_v2.vin.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The screen's texts by key: a text "?key" in the configuration shows the value of that field.
 */
@Parcelize
data class TorlaRixScreenTextLocalization(
    var topBarCancelButton: String = "Cancel",
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",
    var completionOverlaySuccessMessage: String = "Scanned successfully",
    var vinTopBarTitle: String = "Scan VIN",
    var vinIntroOpenButton: String = "Open introduction",
    var vinTopUserGuidance: String = "Hold the VIN inside the frame",
    var vinIntroTitle: String = "How to scan",
    var vinIntroDoneButton: String = "Start scanning",
    var vinIntroExplanation: String = "Hold the vehicle identification number or its barcode inside the frame.",
    var vinConfirmationTitle: String = "Is the VIN correct?",
    var vinConfirmationSubtitle: String = "Check the scanned number.",
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        topBarCancelButton = if (source.containsKey("topBarCancelButton")) source["topBarCancelButton"] as String else "Cancel",
        cameraPermissionEnableCameraTitle = if (source.containsKey("cameraPermissionEnableCameraTitle")) source["cameraPermissionEnableCameraTitle"] as String else "Camera permission denied!",
        cameraPermissionEnableCameraExplanation = if (source.containsKey("cameraPermissionEnableCameraExplanation")) source["cameraPermissionEnableCameraExplanation"] as String else "Please allow the usage of the camera to start the scanning process.",
        cameraPermissionEnableCameraButton = if (source.containsKey("cameraPermissionEnableCameraButton")) source["cameraPermissionEnableCameraButton"] as String else "Grant permission",
        cameraPermissionCloseButton = if (source.containsKey("cameraPermissionCloseButton")) source["cameraPermissionCloseButton"] as String else "Close",
        completionOverlaySuccessMessage = if (source.containsKey("completionOverlaySuccessMessage")) source["completionOverlaySuccessMessage"] as String else "Scanned successfully",
        vinTopBarTitle = if (source.containsKey("vinTopBarTitle")) source["vinTopBarTitle"] as String else "Scan VIN",
        vinIntroOpenButton = if (source.containsKey("vinIntroOpenButton")) source["vinIntroOpenButton"] as String else "Open introduction",
        vinTopUserGuidance = if (source.containsKey("vinTopUserGuidance")) source["vinTopUserGuidance"] as String else "Hold the VIN inside the frame",
        vinIntroTitle = if (source.containsKey("vinIntroTitle")) source["vinIntroTitle"] as String else "How to scan",
        vinIntroDoneButton = if (source.containsKey("vinIntroDoneButton")) source["vinIntroDoneButton"] as String else "Start scanning",
        vinIntroExplanation = if (source.containsKey("vinIntroExplanation")) source["vinIntroExplanation"] as String else "Hold the vehicle identification number or its barcode inside the frame.",
        vinConfirmationTitle = if (source.containsKey("vinConfirmationTitle")) source["vinConfirmationTitle"] as String else "Is the VIN correct?",
        vinConfirmationSubtitle = if (source.containsKey("vinConfirmationSubtitle")) source["vinConfirmationSubtitle"] as String else "Check the scanned number.",
    )

    /**
     * JsonConverter.toMap does the conversion, and the map constructor then applies its fallbacks,
     * so each key the resulting map lacks gets that field's default.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Every field is a String, and Strings are immutable, so copying the references is enough for
     * an independent copy: assigning a var on the clone leaves the original unchanged.
     */
    fun clone(): TorlaRixScreenTextLocalization = TorlaRixScreenTextLocalization(
        topBarCancelButton = topBarCancelButton,
        cameraPermissionEnableCameraTitle = cameraPermissionEnableCameraTitle,
        cameraPermissionEnableCameraExplanation = cameraPermissionEnableCameraExplanation,
        cameraPermissionEnableCameraButton = cameraPermissionEnableCameraButton,
        cameraPermissionCloseButton = cameraPermissionCloseButton,
        completionOverlaySuccessMessage = completionOverlaySuccessMessage,
        vinTopBarTitle = vinTopBarTitle,
        vinIntroOpenButton = vinIntroOpenButton,
        vinTopUserGuidance = vinTopUserGuidance,
        vinIntroTitle = vinIntroTitle,
        vinIntroDoneButton = vinIntroDoneButton,
        vinIntroExplanation = vinIntroExplanation,
        vinConfirmationTitle = vinConfirmationTitle,
        vinConfirmationSubtitle = vinConfirmationSubtitle,
    )

    /**
     * Writes all fourteen fields, including those still at their defaults, so the output always
     * lists each key; the JSON's key order is not something a reader should rely on.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // These key strings must stay equal to the keys the map constructor reads; renaming one
        // side only would make stored JSON fall back to the defaults, or throw where a value is
        // null.
        put("topBarCancelButton", topBarCancelButton)
        put("cameraPermissionEnableCameraTitle", cameraPermissionEnableCameraTitle)
        put("cameraPermissionEnableCameraExplanation", cameraPermissionEnableCameraExplanation)
        put("cameraPermissionEnableCameraButton", cameraPermissionEnableCameraButton)
        put("cameraPermissionCloseButton", cameraPermissionCloseButton)
        put("completionOverlaySuccessMessage", completionOverlaySuccessMessage)
        put("vinTopBarTitle", vinTopBarTitle)
        put("vinIntroOpenButton", vinIntroOpenButton)
        put("vinTopUserGuidance", vinTopUserGuidance)
        put("vinIntroTitle", vinIntroTitle)
        put("vinIntroDoneButton", vinIntroDoneButton)
        put("vinIntroExplanation", vinIntroExplanation)
        put("vinConfirmationTitle", vinConfirmationTitle)
        put("vinConfirmationSubtitle", vinConfirmationSubtitle)
    }

    /**
     * Each call to default returns a new instance, so a caller can change its vars without
     * affecting anyone else's texts.
     */
    companion object {
        /**
         * Lets Java call TorlaRixScreenTextLocalization.default() without going through Companion.
         */
        @JvmStatic
        fun default(): TorlaRixScreenTextLocalization = TorlaRixScreenTextLocalization()
    }
}
