/*
 * Holds the texts of the check scanner screen, each with an English default. It can be built from
 * a map or a JSONObject, and any key that is absent keeps its default. clone and toJson then read
 * every field back out under the same names. Other configurations in this document use the same
 * names with a "?" prefix. For example, the permission screen's default close button text
 * "?cameraPermissionCloseButton" names the field cameraPermissionCloseButton here, whose default
 * is "Close". The fields are mutable vars, so a caller can adjust single texts after building an
 * instance.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The screen's texts by key: a text "?key" in the configuration shows the value of that field.
 */
@Parcelize
data class FennoNexScreenTextLocalization(
    var topBarCancelButton: String = "Cancel",
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",
    var completionOverlaySuccessMessage: String = "Scanned successfully",
    var checkTopBarTitle: String = "Scan check",
    var checkIntroOpenButton: String = "Open introduction",
    var checkTopUserGuidance: String = "Scan your check",
    var checkIntroTitle: String = "How to scan",
    var checkIntroDoneButton: String = "Start scanning",
    var checkNoCheckFound: String = "No check found",
    var checkScanningProgress: String = "Scanning check...",
    var checkTooDark: String = "Too dark: add more light",
    var checkTooSmall: String = "Move closer",
    var checkBadPerspective: String = "Hold the phone parallel to the check",
    var checkIntroExplanation: String = "Place the check on a flat surface and hold the camera over it.",
    var checkImageNotGoodTitle: String = "Check not readable",
    var checkImageNotGoodSubtitle: String = "The check could not be read. Try again.",
    var checkNoCheckDetectedTitle: String = "No check detected",
    var checkNoCheckDetectedSubtitle: String = "Make sure the whole check is inside the frame.",
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        topBarCancelButton = if (source.containsKey("topBarCancelButton")) source["topBarCancelButton"] as String else "Cancel",
        cameraPermissionEnableCameraTitle = if (source.containsKey("cameraPermissionEnableCameraTitle")) source["cameraPermissionEnableCameraTitle"] as String else "Camera permission denied!",
        cameraPermissionEnableCameraExplanation = if (source.containsKey("cameraPermissionEnableCameraExplanation")) source["cameraPermissionEnableCameraExplanation"] as String else "Please allow the usage of the camera to start the scanning process.",
        cameraPermissionEnableCameraButton = if (source.containsKey("cameraPermissionEnableCameraButton")) source["cameraPermissionEnableCameraButton"] as String else "Grant permission",
        cameraPermissionCloseButton = if (source.containsKey("cameraPermissionCloseButton")) source["cameraPermissionCloseButton"] as String else "Close",
        completionOverlaySuccessMessage = if (source.containsKey("completionOverlaySuccessMessage")) source["completionOverlaySuccessMessage"] as String else "Scanned successfully",
        checkTopBarTitle = if (source.containsKey("checkTopBarTitle")) source["checkTopBarTitle"] as String else "Scan check",
        checkIntroOpenButton = if (source.containsKey("checkIntroOpenButton")) source["checkIntroOpenButton"] as String else "Open introduction",
        checkTopUserGuidance = if (source.containsKey("checkTopUserGuidance")) source["checkTopUserGuidance"] as String else "Scan your check",
        checkIntroTitle = if (source.containsKey("checkIntroTitle")) source["checkIntroTitle"] as String else "How to scan",
        checkIntroDoneButton = if (source.containsKey("checkIntroDoneButton")) source["checkIntroDoneButton"] as String else "Start scanning",
        checkNoCheckFound = if (source.containsKey("checkNoCheckFound")) source["checkNoCheckFound"] as String else "No check found",
        checkScanningProgress = if (source.containsKey("checkScanningProgress")) source["checkScanningProgress"] as String else "Scanning check...",
        checkTooDark = if (source.containsKey("checkTooDark")) source["checkTooDark"] as String else "Too dark: add more light",
        checkTooSmall = if (source.containsKey("checkTooSmall")) source["checkTooSmall"] as String else "Move closer",
        checkBadPerspective = if (source.containsKey("checkBadPerspective")) source["checkBadPerspective"] as String else "Hold the phone parallel to the check",
        checkIntroExplanation = if (source.containsKey("checkIntroExplanation")) source["checkIntroExplanation"] as String else "Place the check on a flat surface and hold the camera over it.",
        checkImageNotGoodTitle = if (source.containsKey("checkImageNotGoodTitle")) source["checkImageNotGoodTitle"] as String else "Check not readable",
        checkImageNotGoodSubtitle = if (source.containsKey("checkImageNotGoodSubtitle")) source["checkImageNotGoodSubtitle"] as String else "The check could not be read. Try again.",
        checkNoCheckDetectedTitle = if (source.containsKey("checkNoCheckDetectedTitle")) source["checkNoCheckDetectedTitle"] as String else "No check detected",
        checkNoCheckDetectedSubtitle = if (source.containsKey("checkNoCheckDetectedSubtitle")) source["checkNoCheckDetectedSubtitle"] as String else "Make sure the whole check is inside the frame.",
    )

    // Converts the JSON through JsonConverter.toMap and then applies the map constructor, so the
    // same per-key rules hold. An absent key keeps its default. A key that is present with a null
    // or non-string value makes the `as String` cast throw instead of falling back. For example,
    // {"checkTooDark": "Mehr Licht"} changes only checkTooDark, and the other twenty fields keep
    // their English defaults.
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    // Builds a new instance with every field passed explicitly. Because the fields are vars, later
    // assignments on the clone leave the original unchanged. Sharing the String values is enough
    // here, since strings cannot be modified. A field added to the class must also be added here,
    // or the clone falls back to that field's default.
    fun clone(): FennoNexScreenTextLocalization = FennoNexScreenTextLocalization(
        topBarCancelButton = topBarCancelButton,
        cameraPermissionEnableCameraTitle = cameraPermissionEnableCameraTitle,
        cameraPermissionEnableCameraExplanation = cameraPermissionEnableCameraExplanation,
        cameraPermissionEnableCameraButton = cameraPermissionEnableCameraButton,
        cameraPermissionCloseButton = cameraPermissionCloseButton,
        completionOverlaySuccessMessage = completionOverlaySuccessMessage,
        checkTopBarTitle = checkTopBarTitle,
        checkIntroOpenButton = checkIntroOpenButton,
        checkTopUserGuidance = checkTopUserGuidance,
        checkIntroTitle = checkIntroTitle,
        checkIntroDoneButton = checkIntroDoneButton,
        checkNoCheckFound = checkNoCheckFound,
        checkScanningProgress = checkScanningProgress,
        checkTooDark = checkTooDark,
        checkTooSmall = checkTooSmall,
        checkBadPerspective = checkBadPerspective,
        checkIntroExplanation = checkIntroExplanation,
        checkImageNotGoodTitle = checkImageNotGoodTitle,
        checkImageNotGoodSubtitle = checkImageNotGoodSubtitle,
        checkNoCheckDetectedTitle = checkNoCheckDetectedTitle,
        checkNoCheckDetectedSubtitle = checkNoCheckDetectedSubtitle,
    )

    // Writes all twenty-one fields as string members under exactly the keys the map constructor
    // checks. Feeding the result back through the JSON constructor therefore sets every field from
    // the JSON and none from a default. The config argument is accepted for a signature shared
    // with the other configuration classes, but no field here depends on it.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // The key strings must stay identical to the ones in the map constructor; a renamed key
        // here would make a round trip silently fall back to the default.
        put("topBarCancelButton", topBarCancelButton)
        put("cameraPermissionEnableCameraTitle", cameraPermissionEnableCameraTitle)
        put("cameraPermissionEnableCameraExplanation", cameraPermissionEnableCameraExplanation)
        put("cameraPermissionEnableCameraButton", cameraPermissionEnableCameraButton)
        put("cameraPermissionCloseButton", cameraPermissionCloseButton)
        put("completionOverlaySuccessMessage", completionOverlaySuccessMessage)
        put("checkTopBarTitle", checkTopBarTitle)
        put("checkIntroOpenButton", checkIntroOpenButton)
        put("checkTopUserGuidance", checkTopUserGuidance)
        put("checkIntroTitle", checkIntroTitle)
        put("checkIntroDoneButton", checkIntroDoneButton)
        // checkNoCheckFound is written next to the other status texts; its order inside the
        // JSONObject carries no meaning for readers that look keys up by name.
        put("checkNoCheckFound", checkNoCheckFound)
        put("checkScanningProgress", checkScanningProgress)
        put("checkTooDark", checkTooDark)
        put("checkTooSmall", checkTooSmall)
        put("checkBadPerspective", checkBadPerspective)
        put("checkIntroExplanation", checkIntroExplanation)
        put("checkImageNotGoodTitle", checkImageNotGoodTitle)
        put("checkImageNotGoodSubtitle", checkImageNotGoodSubtitle)
        put("checkNoCheckDetectedTitle", checkNoCheckDetectedTitle)
        // The last field written; a new text field needs a matching put here, a parameter in the
        // primary constructor, a branch in the map constructor and an argument in clone.
        put("checkNoCheckDetectedSubtitle", checkNoCheckDetectedSubtitle)
    }

    // The companion only offers the default factory; parsing goes through the secondary
    // constructors.
    companion object {
        @JvmStatic
        fun default(): FennoNexScreenTextLocalization = FennoNexScreenTextLocalization()
    }
}
