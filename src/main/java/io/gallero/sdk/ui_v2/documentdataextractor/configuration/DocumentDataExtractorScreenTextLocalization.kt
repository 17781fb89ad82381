/*
 * Holds the screen's 25 user-facing strings as plain fields with English defaults. They are read
 * from a map or JSONObject key by key, copied by clone and written back by toJson under the same
 * names. All 14 fields prefixed dde match by name the '?dde…' default texts in
 * DocumentDataExtractorScreenConfiguration and DocumentDataExtractorIntroScreenConfiguration.
 * Because the map constructor keeps each default when its key is absent, a caller can send only
 * the texts it changes.
 */
package io.gallero.sdk.ui_v2.documentdataextractor.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The screen's texts by key: a text "?key" in the configuration shows the value of that field.
 */
@Parcelize
data class DocumentDataExtractorScreenTextLocalization(
    var topBarCancelButton: String = "Cancel",
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",
    var completionOverlaySuccessMessage: String = "Scanned successfully",
    var ddeTopBarTitle: String = "Scan document",
    var ddeIntroOpenButton: String = "Open introduction",
    var ddeTopUserGuidance: String = "Scan your document",
    var ddeIntroTitle: String = "How to scan",
    var ddeIntroDoneButton: String = "Start scanning",
    var documentUserGuidanceNoDocumentFound: String = "No document found",
    var documentUserGuidanceScanningProgress: String = "Scanning document...",
    var documentUserGuidanceTooDark: String = "Too dark: add more light",
    var documentUserGuidanceTooSmall: String = "Move closer",
    var documentUserGuidanceBadPerspective: String = "Hold the phone parallel to the document",
    var ddeIntroExplanation: String = "Hold your document inside the frame.",
    var ddeUnsupportedDocumentTitle: String = "Document not supported",
    var ddeUnsupportedDocumentSubtitle: String = "This kind of document cannot be read.",
    var ddeScanningTooLongTitle: String = "Scanning takes too long",
    var ddeScanningTooLongSubtitle: String = "Make sure the document is well lit and inside the frame.",
    var ddeNoDocumentDetectedTitle: String = "No document detected",
    var ddeNoDocumentDetectedSubtitle: String = "Hold the whole document inside the frame.",
    var ddeCantProcessDocumentTitle: String = "Document cannot be processed",
    var ddeCantProcessDocumentSubtitle: String = "Try again.",
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        topBarCancelButton = if (source.containsKey("topBarCancelButton")) source["topBarCancelButton"] as String else "Cancel",
        cameraPermissionEnableCameraTitle = if (source.containsKey("cameraPermissionEnableCameraTitle")) source["cameraPermissionEnableCameraTitle"] as String else "Camera permission denied!",
        cameraPermissionEnableCameraExplanation = if (source.containsKey("cameraPermissionEnableCameraExplanation")) source["cameraPermissionEnableCameraExplanation"] as String else "Please allow the usage of the camera to start the scanning process.",
        cameraPermissionEnableCameraButton = if (source.containsKey("cameraPermissionEnableCameraButton")) source["cameraPermissionEnableCameraButton"] as String else "Grant permission",
        cameraPermissionCloseButton = if (source.containsKey("cameraPermissionCloseButton")) source["cameraPermissionCloseButton"] as String else "Close",
        completionOverlaySuccessMessage = if (source.containsKey("completionOverlaySuccessMessage")) source["completionOverlaySuccessMessage"] as String else "Scanned successfully",
        ddeTopBarTitle = if (source.containsKey("ddeTopBarTitle")) source["ddeTopBarTitle"] as String else "Scan document",
        ddeIntroOpenButton = if (source.containsKey("ddeIntroOpenButton")) source["ddeIntroOpenButton"] as String else "Open introduction",
        ddeTopUserGuidance = if (source.containsKey("ddeTopUserGuidance")) source["ddeTopUserGuidance"] as String else "Scan your document",
        ddeIntroTitle = if (source.containsKey("ddeIntroTitle")) source["ddeIntroTitle"] as String else "How to scan",
        ddeIntroDoneButton = if (source.containsKey("ddeIntroDoneButton")) source["ddeIntroDoneButton"] as String else "Start scanning",
        documentUserGuidanceNoDocumentFound = if (source.containsKey("documentUserGuidanceNoDocumentFound")) source["documentUserGuidanceNoDocumentFound"] as String else "No document found",
        documentUserGuidanceScanningProgress = if (source.containsKey("documentUserGuidanceScanningProgress")) source["documentUserGuidanceScanningProgress"] as String else "Scanning document...",
        documentUserGuidanceTooDark = if (source.containsKey("documentUserGuidanceTooDark")) source["documentUserGuidanceTooDark"] as String else "Too dark: add more light",
        documentUserGuidanceTooSmall = if (source.containsKey("documentUserGuidanceTooSmall")) source["documentUserGuidanceTooSmall"] as String else "Move closer",
        documentUserGuidanceBadPerspective = if (source.containsKey("documentUserGuidanceBadPerspective")) source["documentUserGuidanceBadPerspective"] as String else "Hold the phone parallel to the document",
        ddeIntroExplanation = if (source.containsKey("ddeIntroExplanation")) source["ddeIntroExplanation"] as String else "Hold your document inside the frame.",
        ddeUnsupportedDocumentTitle = if (source.containsKey("ddeUnsupportedDocumentTitle")) source["ddeUnsupportedDocumentTitle"] as String else "Document not supported",
        ddeUnsupportedDocumentSubtitle = if (source.containsKey("ddeUnsupportedDocumentSubtitle")) source["ddeUnsupportedDocumentSubtitle"] as String else "This kind of document cannot be read.",
        ddeScanningTooLongTitle = if (source.containsKey("ddeScanningTooLongTitle")) source["ddeScanningTooLongTitle"] as String else "Scanning takes too long",
        ddeScanningTooLongSubtitle = if (source.containsKey("ddeScanningTooLongSubtitle")) source["ddeScanningTooLongSubtitle"] as String else "Make sure the document is well lit and inside the frame.",
        ddeNoDocumentDetectedTitle = if (source.containsKey("ddeNoDocumentDetectedTitle")) source["ddeNoDocumentDetectedTitle"] as String else "No document detected",
        ddeNoDocumentDetectedSubtitle = if (source.containsKey("ddeNoDocumentDetectedSubtitle")) source["ddeNoDocumentDetectedSubtitle"] as String else "Hold the whole document inside the frame.",
        ddeCantProcessDocumentTitle = if (source.containsKey("ddeCantProcessDocumentTitle")) source["ddeCantProcessDocumentTitle"] as String else "Document cannot be processed",
        ddeCantProcessDocumentSubtitle = if (source.containsKey("ddeCantProcessDocumentSubtitle")) source["ddeCantProcessDocumentSubtitle"] as String else "Try again.",
    )

    // For example, a map holding only ddeIntroTitle = "Scan your ID" yields that title plus the 24
    // other English defaults. A key present with null or a non-string value makes the cast throw
    // instead of keeping the default, so one bad entry fails the whole object.
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    // Strings are immutable, so sharing them already gives a full copy and nothing needs
    // rebuilding.
    fun clone(): DocumentDataExtractorScreenTextLocalization = DocumentDataExtractorScreenTextLocalization(
        topBarCancelButton = topBarCancelButton,
        cameraPermissionEnableCameraTitle = cameraPermissionEnableCameraTitle,
        cameraPermissionEnableCameraExplanation = cameraPermissionEnableCameraExplanation,
        cameraPermissionEnableCameraButton = cameraPermissionEnableCameraButton,
        cameraPermissionCloseButton = cameraPermissionCloseButton,
        completionOverlaySuccessMessage = completionOverlaySuccessMessage,
        ddeTopBarTitle = ddeTopBarTitle,
        ddeIntroOpenButton = ddeIntroOpenButton,
        ddeTopUserGuidance = ddeTopUserGuidance,
        ddeIntroTitle = ddeIntroTitle,
        ddeIntroDoneButton = ddeIntroDoneButton,
        documentUserGuidanceNoDocumentFound = documentUserGuidanceNoDocumentFound,
        documentUserGuidanceScanningProgress = documentUserGuidanceScanningProgress,
        documentUserGuidanceTooDark = documentUserGuidanceTooDark,
        documentUserGuidanceTooSmall = documentUserGuidanceTooSmall,
        documentUserGuidanceBadPerspective = documentUserGuidanceBadPerspective,
        ddeIntroExplanation = ddeIntroExplanation,
        ddeUnsupportedDocumentTitle = ddeUnsupportedDocumentTitle,
        ddeUnsupportedDocumentSubtitle = ddeUnsupportedDocumentSubtitle,
        ddeScanningTooLongTitle = ddeScanningTooLongTitle,
        ddeScanningTooLongSubtitle = ddeScanningTooLongSubtitle,
        ddeNoDocumentDetectedTitle = ddeNoDocumentDetectedTitle,
        ddeNoDocumentDetectedSubtitle = ddeNoDocumentDetectedSubtitle,
        ddeCantProcessDocumentTitle = ddeCantProcessDocumentTitle,
        ddeCantProcessDocumentSubtitle = ddeCantProcessDocumentSubtitle,
    )

    // Each field is written as a plain string under the name the map constructor reads. Renaming a
    // field means renaming it in the constructors, in clone and here.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // The order here has no effect on reading, which looks up each key by name.
        put("topBarCancelButton", topBarCancelButton)
        // This and the next three keys are the camera-permission screen's title, explanation,
        // grant button and close button.
        put("cameraPermissionEnableCameraTitle", cameraPermissionEnableCameraTitle)
        put("cameraPermissionEnableCameraExplanation", cameraPermissionEnableCameraExplanation)
        put("cameraPermissionEnableCameraButton", cameraPermissionEnableCameraButton)
        put("cameraPermissionCloseButton", cameraPermissionCloseButton)
        put("completionOverlaySuccessMessage", completionOverlaySuccessMessage)
        // Filled in for the default '?ddeTopBarTitle' of the screen's topBar title.
        put("ddeTopBarTitle", ddeTopBarTitle)
        // Filled in for the accessibility text of topBarOpenIntroScreenButton.
        put("ddeIntroOpenButton", ddeIntroOpenButton)
        // Title of topUserGuidance; it is separate from the five documentUserGuidance texts below.
        put("ddeTopUserGuidance", ddeTopUserGuidance)
        // Default title of the intro sheet.
        put("ddeIntroTitle", ddeIntroTitle)
        // Default label of the intro sheet's done button.
        put("ddeIntroDoneButton", ddeIntroDoneButton)
        // This and the next four texts describe scan states, from no document found to bad
        // perspective. They lack the dde prefix, so no '?dde…' default names them.
        put("documentUserGuidanceNoDocumentFound", documentUserGuidanceNoDocumentFound)
        put("documentUserGuidanceScanningProgress", documentUserGuidanceScanningProgress)
        put("documentUserGuidanceTooDark", documentUserGuidanceTooDark)
        put("documentUserGuidanceTooSmall", documentUserGuidanceTooSmall)
        put("documentUserGuidanceBadPerspective", documentUserGuidanceBadPerspective)
        // Default explanation of the intro sheet.
        put("ddeIntroExplanation", ddeIntroExplanation)
        // Together with the next line, these give unsupportedDocumentAlertDialog's default title
        // and subtitle.
        put("ddeUnsupportedDocumentTitle", ddeUnsupportedDocumentTitle)
        put("ddeUnsupportedDocumentSubtitle", ddeUnsupportedDocumentSubtitle)
        // Together with the next line, these give scanningTooLongAlertDialog's default title and
        // subtitle.
        put("ddeScanningTooLongTitle", ddeScanningTooLongTitle)
        put("ddeScanningTooLongSubtitle", ddeScanningTooLongSubtitle)
        // Together with the next line, these give noDocumentDetectedAlertDialog's default title
        // and subtitle.
        put("ddeNoDocumentDetectedTitle", ddeNoDocumentDetectedTitle)
        put("ddeNoDocumentDetectedSubtitle", ddeNoDocumentDetectedSubtitle)
        // Together with the next line, these give cantProcessDocumentAlertDialog's default title
        // and subtitle.
        put("ddeCantProcessDocumentTitle", ddeCantProcessDocumentTitle)
        put("ddeCantProcessDocumentSubtitle", ddeCantProcessDocumentSubtitle)
    }

    companion object {
        /**
         * Every call builds a new object with all 25 English defaults.
         */
        @JvmStatic
        fun default(): DocumentDataExtractorScreenTextLocalization = DocumentDataExtractorScreenTextLocalization()
    }
}
