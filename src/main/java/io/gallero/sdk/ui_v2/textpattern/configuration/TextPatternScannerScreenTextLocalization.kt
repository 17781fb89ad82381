/*
 * Holds the fourteen English default strings of the text pattern scanner screen and converts them
 * between a map or JSONObject, a copy and JSON. Every field is a plain String. The map constructor
 * casts a present key's value to String and otherwise keeps the default, so a partial map
 * overrides only the texts it names. Values elsewhere in the configuration written as "?name",
 * such as "?textPatternIntroTitle" in the intro screen, point at the field of that name here.
 * toJson writes each field under its property name, the same key the map constructor reads.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The screen's texts by key: a text "?key" in the configuration shows the value of that field.
 */
@Parcelize
data class TextPatternScannerScreenTextLocalization(
    var topBarCancelButton: String = "Cancel",
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",
    var completionOverlaySuccessMessage: String = "Scanned successfully",
    var textPatternTopBarTitle: String = "Scan text",
    var textPatternIntroOpenButton: String = "Open introduction",
    var textPatternTopUserGuidance: String = "Hold the text inside the frame",
    var textPatternIntroTitle: String = "How to scan",
    var textPatternIntroDoneButton: String = "Start scanning",
    var textPatternIntroExplanation: String = "Hold the text line inside the frame.",
    var textPatternConfirmationTitle: String = "Is the text correct?",
    var textPatternConfirmationSubtitle: String = "Check the scanned text.",
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        topBarCancelButton = if (source.containsKey("topBarCancelButton")) source["topBarCancelButton"] as String else "Cancel",
        cameraPermissionEnableCameraTitle = if (source.containsKey("cameraPermissionEnableCameraTitle")) source["cameraPermissionEnableCameraTitle"] as String else "Camera permission denied!",
        cameraPermissionEnableCameraExplanation = if (source.containsKey("cameraPermissionEnableCameraExplanation")) source["cameraPermissionEnableCameraExplanation"] as String else "Please allow the usage of the camera to start the scanning process.",
        cameraPermissionEnableCameraButton = if (source.containsKey("cameraPermissionEnableCameraButton")) source["cameraPermissionEnableCameraButton"] as String else "Grant permission",
        cameraPermissionCloseButton = if (source.containsKey("cameraPermissionCloseButton")) source["cameraPermissionCloseButton"] as String else "Close",
        completionOverlaySuccessMessage = if (source.containsKey("completionOverlaySuccessMessage")) source["completionOverlaySuccessMessage"] as String else "Scanned successfully",
        textPatternTopBarTitle = if (source.containsKey("textPatternTopBarTitle")) source["textPatternTopBarTitle"] as String else "Scan text",
        textPatternIntroOpenButton = if (source.containsKey("textPatternIntroOpenButton")) source["textPatternIntroOpenButton"] as String else "Open introduction",
        textPatternTopUserGuidance = if (source.containsKey("textPatternTopUserGuidance")) source["textPatternTopUserGuidance"] as String else "Hold the text inside the frame",
        textPatternIntroTitle = if (source.containsKey("textPatternIntroTitle")) source["textPatternIntroTitle"] as String else "How to scan",
        textPatternIntroDoneButton = if (source.containsKey("textPatternIntroDoneButton")) source["textPatternIntroDoneButton"] as String else "Start scanning",
        textPatternIntroExplanation = if (source.containsKey("textPatternIntroExplanation")) source["textPatternIntroExplanation"] as String else "Hold the text line inside the frame.",
        textPatternConfirmationTitle = if (source.containsKey("textPatternConfirmationTitle")) source["textPatternConfirmationTitle"] as String else "Is the text correct?",
        textPatternConfirmationSubtitle = if (source.containsKey("textPatternConfirmationSubtitle")) source["textPatternConfirmationSubtitle"] as String else "Check the scanned text.",
    )

    /**
     * Same path as the map constructor. For example, {"topBarCancelButton": "Stop"} changes only
     * that text and leaves the other thirteen at their defaults. A present key holding a
     * non-String value fails the cast.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Each String is passed over as is. Strings cannot change, so the copy and the original stay
     * independent once either one's fields are reassigned.
     */
    fun clone(): TextPatternScannerScreenTextLocalization = TextPatternScannerScreenTextLocalization(
        topBarCancelButton = topBarCancelButton,
        cameraPermissionEnableCameraTitle = cameraPermissionEnableCameraTitle,
        cameraPermissionEnableCameraExplanation = cameraPermissionEnableCameraExplanation,
        cameraPermissionEnableCameraButton = cameraPermissionEnableCameraButton,
        cameraPermissionCloseButton = cameraPermissionCloseButton,
        completionOverlaySuccessMessage = completionOverlaySuccessMessage,
        textPatternTopBarTitle = textPatternTopBarTitle,
        textPatternIntroOpenButton = textPatternIntroOpenButton,
        textPatternTopUserGuidance = textPatternTopUserGuidance,
        textPatternIntroTitle = textPatternIntroTitle,
        textPatternIntroDoneButton = textPatternIntroDoneButton,
        textPatternIntroExplanation = textPatternIntroExplanation,
        textPatternConfirmationTitle = textPatternConfirmationTitle,
        textPatternConfirmationSubtitle = textPatternConfirmationSubtitle,
    )

    /**
     * Writes all fourteen fields, defaults included, so the output is a complete text table rather
     * than only the texts that were changed.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("topBarCancelButton", topBarCancelButton)
        put("cameraPermissionEnableCameraTitle", cameraPermissionEnableCameraTitle)
        put("cameraPermissionEnableCameraExplanation", cameraPermissionEnableCameraExplanation)
        put("cameraPermissionEnableCameraButton", cameraPermissionEnableCameraButton)
        put("cameraPermissionCloseButton", cameraPermissionCloseButton)
        put("completionOverlaySuccessMessage", completionOverlaySuccessMessage)
        // The keys from here on carry the textPattern prefix and match the "?..." defaults used in
        // the screen and intro configurations. For example, "?textPatternTopBarTitle" is the
        // default top bar title.
        put("textPatternTopBarTitle", textPatternTopBarTitle)
        put("textPatternIntroOpenButton", textPatternIntroOpenButton)
        put("textPatternTopUserGuidance", textPatternTopUserGuidance)
        put("textPatternIntroTitle", textPatternIntroTitle)
        put("textPatternIntroDoneButton", textPatternIntroDoneButton)
        put("textPatternIntroExplanation", textPatternIntroExplanation)
        put("textPatternConfirmationTitle", textPatternConfirmationTitle)
        put("textPatternConfirmationSubtitle", textPatternConfirmationSubtitle)
    }

    companion object {
        @JvmStatic
        fun default(): TextPatternScannerScreenTextLocalization = TextPatternScannerScreenTextLocalization()
    }
}
