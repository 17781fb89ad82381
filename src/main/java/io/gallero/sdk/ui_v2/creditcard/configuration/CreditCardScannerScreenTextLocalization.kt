/*
 * Holds eighteen display texts for the credit card scanner screen, each a plain String with an
 * English default. The screen and intro sheet configurations use "?"-prefixed texts such as
 * "?creditCardTopBarTitle" and "?creditCardIntroTitle", whose names match fields here. Like the
 * other configuration types, it can be built from the defaults, a map or a JSONObject, then cloned
 * and written to JSON under the same keys. Every field is independent of the others, so no
 * particular order of calls is needed.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The screen's texts by key: a text "?key" in the configuration shows the value of that field.
 */
@Parcelize
data class CreditCardScannerScreenTextLocalization(
    var topBarCancelButton: String = "Cancel",
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",
    var completionOverlaySuccessMessage: String = "Scanned successfully",
    var creditCardTopBarTitle: String = "Scan credit card",
    var creditCardIntroOpenButton: String = "Open introduction",
    var creditCardTopUserGuidance: String = "Scan your credit card",
    var creditCardIntroTitle: String = "How to scan",
    var creditCardIntroDoneButton: String = "Start scanning",
    var creditCardNoCardFound: String = "No card found",
    var creditCardScanningProgress: String = "Scanning card...",
    var creditCardTooDark: String = "Too dark: add more light",
    var creditCardTooSmall: String = "Move closer",
    var creditCardBadPerspective: String = "Hold the phone parallel to the card",
    var creditCardIntroExplanation: String = "Hold the front of your card inside the frame.",
    var creditCardIncompleteData: String = "Some data could not be read",
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        topBarCancelButton = if (source.containsKey("topBarCancelButton")) source["topBarCancelButton"] as String else "Cancel",
        cameraPermissionEnableCameraTitle = if (source.containsKey("cameraPermissionEnableCameraTitle")) source["cameraPermissionEnableCameraTitle"] as String else "Camera permission denied!",
        cameraPermissionEnableCameraExplanation = if (source.containsKey("cameraPermissionEnableCameraExplanation")) source["cameraPermissionEnableCameraExplanation"] as String else "Please allow the usage of the camera to start the scanning process.",
        cameraPermissionEnableCameraButton = if (source.containsKey("cameraPermissionEnableCameraButton")) source["cameraPermissionEnableCameraButton"] as String else "Grant permission",
        cameraPermissionCloseButton = if (source.containsKey("cameraPermissionCloseButton")) source["cameraPermissionCloseButton"] as String else "Close",
        completionOverlaySuccessMessage = if (source.containsKey("completionOverlaySuccessMessage")) source["completionOverlaySuccessMessage"] as String else "Scanned successfully",
        creditCardTopBarTitle = if (source.containsKey("creditCardTopBarTitle")) source["creditCardTopBarTitle"] as String else "Scan credit card",
        creditCardIntroOpenButton = if (source.containsKey("creditCardIntroOpenButton")) source["creditCardIntroOpenButton"] as String else "Open introduction",
        creditCardTopUserGuidance = if (source.containsKey("creditCardTopUserGuidance")) source["creditCardTopUserGuidance"] as String else "Scan your credit card",
        creditCardIntroTitle = if (source.containsKey("creditCardIntroTitle")) source["creditCardIntroTitle"] as String else "How to scan",
        creditCardIntroDoneButton = if (source.containsKey("creditCardIntroDoneButton")) source["creditCardIntroDoneButton"] as String else "Start scanning",
        creditCardNoCardFound = if (source.containsKey("creditCardNoCardFound")) source["creditCardNoCardFound"] as String else "No card found",
        creditCardScanningProgress = if (source.containsKey("creditCardScanningProgress")) source["creditCardScanningProgress"] as String else "Scanning card...",
        creditCardTooDark = if (source.containsKey("creditCardTooDark")) source["creditCardTooDark"] as String else "Too dark: add more light",
        creditCardTooSmall = if (source.containsKey("creditCardTooSmall")) source["creditCardTooSmall"] as String else "Move closer",
        creditCardBadPerspective = if (source.containsKey("creditCardBadPerspective")) source["creditCardBadPerspective"] as String else "Hold the phone parallel to the card",
        creditCardIntroExplanation = if (source.containsKey("creditCardIntroExplanation")) source["creditCardIntroExplanation"] as String else "Hold the front of your card inside the frame.",
        creditCardIncompleteData = if (source.containsKey("creditCardIncompleteData")) source["creditCardIncompleteData"] as String else "Some data could not be read",
    )

    /**
     * Each key is optional and falls back to its English default. For example, a map holding only
     * "creditCardTooSmall" set to "Come closer" changes that one text and keeps the other
     * seventeen defaults. A present key must hold a String: a null value or a number there makes
     * the cast throw. An empty string is accepted as it is.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * All fields are Strings, which are immutable, so passing them as they are is enough.
     * Reassigning a field on the clone leaves the original instance unchanged.
     */
    fun clone(): CreditCardScannerScreenTextLocalization = CreditCardScannerScreenTextLocalization(
        topBarCancelButton = topBarCancelButton,
        cameraPermissionEnableCameraTitle = cameraPermissionEnableCameraTitle,
        cameraPermissionEnableCameraExplanation = cameraPermissionEnableCameraExplanation,
        cameraPermissionEnableCameraButton = cameraPermissionEnableCameraButton,
        cameraPermissionCloseButton = cameraPermissionCloseButton,
        completionOverlaySuccessMessage = completionOverlaySuccessMessage,
        creditCardTopBarTitle = creditCardTopBarTitle,
        creditCardIntroOpenButton = creditCardIntroOpenButton,
        creditCardTopUserGuidance = creditCardTopUserGuidance,
        creditCardIntroTitle = creditCardIntroTitle,
        creditCardIntroDoneButton = creditCardIntroDoneButton,
        creditCardNoCardFound = creditCardNoCardFound,
        creditCardScanningProgress = creditCardScanningProgress,
        creditCardTooDark = creditCardTooDark,
        creditCardTooSmall = creditCardTooSmall,
        creditCardBadPerspective = creditCardBadPerspective,
        creditCardIntroExplanation = creditCardIntroExplanation,
        creditCardIncompleteData = creditCardIncompleteData,
    )

    /**
     * Writes all eighteen texts, whatever their values and including empty strings. They go under
     * the same names the map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // topBarCancelButton, the four camera-permission texts and the success message lack the
        // creditCard prefix. None of the "?" defaults in the screen or intro sheet configurations
        // names them.
        put("topBarCancelButton", topBarCancelButton)
        put("cameraPermissionEnableCameraTitle", cameraPermissionEnableCameraTitle)
        put("cameraPermissionEnableCameraExplanation", cameraPermissionEnableCameraExplanation)
        put("cameraPermissionEnableCameraButton", cameraPermissionEnableCameraButton)
        put("cameraPermissionCloseButton", cameraPermissionCloseButton)
        put("completionOverlaySuccessMessage", completionOverlaySuccessMessage)
        // From here on, the texts carry the creditCard prefix. The screen configuration's defaults
        // for the top bar title, intro button, top guidance and incomplete-data overlay refer to
        // four of them with "?".
        put("creditCardTopBarTitle", creditCardTopBarTitle)
        put("creditCardIntroOpenButton", creditCardIntroOpenButton)
        put("creditCardTopUserGuidance", creditCardTopUserGuidance)
        // creditCardIntroTitle, creditCardIntroDoneButton and creditCardIntroExplanation match the
        // "?" defaults of the introduction sheet's title, done button and explanation.
        put("creditCardIntroTitle", creditCardIntroTitle)
        put("creditCardIntroDoneButton", creditCardIntroDoneButton)
        // The texts for no card found, scanning progress, too dark, too small and bad perspective
        // match none of the "?" texts among the defaults of the screen and intro sheet
        // configurations.
        put("creditCardNoCardFound", creditCardNoCardFound)
        put("creditCardScanningProgress", creditCardScanningProgress)
        put("creditCardTooDark", creditCardTooDark)
        put("creditCardTooSmall", creditCardTooSmall)
        put("creditCardBadPerspective", creditCardBadPerspective)
        put("creditCardIntroExplanation", creditCardIntroExplanation)
        put("creditCardIncompleteData", creditCardIncompleteData)
    }

    companion object {
        @JvmStatic
        fun default(): CreditCardScannerScreenTextLocalization = CreditCardScannerScreenTextLocalization()
    }
}
