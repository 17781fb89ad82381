/*
 * Holds every user-facing text of the document screens as a String field with an English default.
 * The map constructor takes each field from the key of the same name when that key is present and
 * keeps the default otherwise; the JSONObject constructor reaches it through JsonConverter.toMap.
 * toJson writes every field under that same key, so feeding toJson output back to the JSONObject
 * constructor gives equal values. mappedStrings builds its key-to-text map from that toJson
 * output, and the top-level mappedStrings function only forwards to the method.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The document screens' texts by key: a text "?key" in the configuration shows the value of that field.
 */
@Parcelize
data class DocumentScanningTextLocalization(
    var topBarCancelButton: String = "Cancel",
    var cameraTopBarTitle: String = "Scan document",
    var cameraTopBarCancelButton: String = "Cancel",
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",
    var accessibilityDescriptionCameraPreviewButton: String = "Open the scanned pages",
    var accessibilityDescriptionShutterButton: String = "Take a picture",
    var accessibilityDescriptionCameraTopBarIntroButton: String = "Open introduction",
    var introScreenTitle: String = "How to scan a document",
    var introScreenSubtitle: String = "Hold the camera over the document.",
    var introScreenText: String = "Any paper document can be scanned.",
    var introScreenDoneButton: String = "Start scanning",
    var cameraLimitReachedTitle: String = "Page limit reached",
    var cameraLimitReachedSubtitle: String = "No more pages can be added to this document.",
    var cameraCancelAlertTitle: String = "Discard the scanned pages?",
    var cameraCancelAlertSubtitle: String = "The pages scanned so far will be lost.",
    var reviewTopBarTitle: String = "Review",
    var reviewTopBarBackButton: String = "Back",
    var reviewPageCounter: String = "%d/%d",
    var accessibilityDescriptionReviewMoreButton: String = "More",
    var accessibilityDescriptionReviewZoomButton: String = "Zoom",
    var accessibilityDescriptionReviewNextPageButton: String = "Next page",
    var accessibilityDescriptionReviewPreviousPageButton: String = "Previous page",
    var reviewMorePopupReorderPages: String = "Reorder pages",
    var reviewMorePopupDeleteAll: String = "Delete all",
    var reviewBottomBarAddButton: String = "Add",
    var reviewBottomBarRetakeButton: String = "Retake",
    var reviewBottomBarCropButton: String = "Crop",
    var reviewBottomBarRotateButton: String = "Rotate",
    var reviewBottomBarDeleteButton: String = "Delete",
    var reviewBottomBarSubmitButton: String = "Submit",
    var reviewZoomOverlayCloseButton: String = "Close",
    var reviewDeletePageTitle: String = "Delete this page?",
    var reviewDeletePageSubtitle: String = "The page will be removed from the document.",
    var reviewDeleteAllPagesTitle: String = "Delete all pages?",
    var reviewDeleteAllPagesSubtitle: String = "All pages will be removed from the document.",
    var reorderTopBarTitle: String = "Reorder pages",
    var reorderTopBarBackButton: String = "Back",
    var reorderTopBarConfirmButton: String = "Done",
    var reorderGuidanceTitle: String = "Drag a page to move it",
    var reorderPageTitle: String = "%d",
    var croppingTopBarTitle: String = "Crop",
    var croppingTopBarBackButton: String = "Cancel",
    var croppingTopBarConfirmButton: String = "Done",
    var croppingBottomBarDetectButton: String = "Detect",
    var croppingBottomBarRotateButton: String = "Rotate",
    var croppingBottomBarResetButton: String = "Reset",
    var acknowledgementRetakeButton: String = "Retake",
    var acknowledgementAcceptButton: String = "Use page",
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        topBarCancelButton = if (source.containsKey("topBarCancelButton")) source["topBarCancelButton"] as String else "Cancel",
        cameraTopBarTitle = if (source.containsKey("cameraTopBarTitle")) source["cameraTopBarTitle"] as String else "Scan document",
        cameraTopBarCancelButton = if (source.containsKey("cameraTopBarCancelButton")) source["cameraTopBarCancelButton"] as String else "Cancel",
        cameraPermissionEnableCameraTitle = if (source.containsKey("cameraPermissionEnableCameraTitle")) source["cameraPermissionEnableCameraTitle"] as String else "Camera permission denied!",
        cameraPermissionEnableCameraExplanation = if (source.containsKey("cameraPermissionEnableCameraExplanation")) source["cameraPermissionEnableCameraExplanation"] as String else "Please allow the usage of the camera to start the scanning process.",
        cameraPermissionEnableCameraButton = if (source.containsKey("cameraPermissionEnableCameraButton")) source["cameraPermissionEnableCameraButton"] as String else "Grant permission",
        cameraPermissionCloseButton = if (source.containsKey("cameraPermissionCloseButton")) source["cameraPermissionCloseButton"] as String else "Close",
        accessibilityDescriptionCameraPreviewButton = if (source.containsKey("accessibilityDescriptionCameraPreviewButton")) source["accessibilityDescriptionCameraPreviewButton"] as String else "Open the scanned pages",
        accessibilityDescriptionShutterButton = if (source.containsKey("accessibilityDescriptionShutterButton")) source["accessibilityDescriptionShutterButton"] as String else "Take a picture",
        accessibilityDescriptionCameraTopBarIntroButton = if (source.containsKey("accessibilityDescriptionCameraTopBarIntroButton")) source["accessibilityDescriptionCameraTopBarIntroButton"] as String else "Open introduction",
        introScreenTitle = if (source.containsKey("introScreenTitle")) source["introScreenTitle"] as String else "How to scan a document",
        introScreenSubtitle = if (source.containsKey("introScreenSubtitle")) source["introScreenSubtitle"] as String else "Hold the camera over the document.",
        introScreenText = if (source.containsKey("introScreenText")) source["introScreenText"] as String else "Any paper document can be scanned.",
        introScreenDoneButton = if (source.containsKey("introScreenDoneButton")) source["introScreenDoneButton"] as String else "Start scanning",
        cameraLimitReachedTitle = if (source.containsKey("cameraLimitReachedTitle")) source["cameraLimitReachedTitle"] as String else "Page limit reached",
        cameraLimitReachedSubtitle = if (source.containsKey("cameraLimitReachedSubtitle")) source["cameraLimitReachedSubtitle"] as String else "No more pages can be added to this document.",
        cameraCancelAlertTitle = if (source.containsKey("cameraCancelAlertTitle")) source["cameraCancelAlertTitle"] as String else "Discard the scanned pages?",
        cameraCancelAlertSubtitle = if (source.containsKey("cameraCancelAlertSubtitle")) source["cameraCancelAlertSubtitle"] as String else "The pages scanned so far will be lost.",
        reviewTopBarTitle = if (source.containsKey("reviewTopBarTitle")) source["reviewTopBarTitle"] as String else "Review",
        reviewTopBarBackButton = if (source.containsKey("reviewTopBarBackButton")) source["reviewTopBarBackButton"] as String else "Back",
        reviewPageCounter = if (source.containsKey("reviewPageCounter")) source["reviewPageCounter"] as String else "%d/%d",
        accessibilityDescriptionReviewMoreButton = if (source.containsKey("accessibilityDescriptionReviewMoreButton")) source["accessibilityDescriptionReviewMoreButton"] as String else "More",
        accessibilityDescriptionReviewZoomButton = if (source.containsKey("accessibilityDescriptionReviewZoomButton")) source["accessibilityDescriptionReviewZoomButton"] as String else "Zoom",
        accessibilityDescriptionReviewNextPageButton = if (source.containsKey("accessibilityDescriptionReviewNextPageButton")) source["accessibilityDescriptionReviewNextPageButton"] as String else "Next page",
        accessibilityDescriptionReviewPreviousPageButton = if (source.containsKey("accessibilityDescriptionReviewPreviousPageButton")) source["accessibilityDescriptionReviewPreviousPageButton"] as String else "Previous page",
        reviewMorePopupReorderPages = if (source.containsKey("reviewMorePopupReorderPages")) source["reviewMorePopupReorderPages"] as String else "Reorder pages",
        reviewMorePopupDeleteAll = if (source.containsKey("reviewMorePopupDeleteAll")) source["reviewMorePopupDeleteAll"] as String else "Delete all",
        reviewBottomBarAddButton = if (source.containsKey("reviewBottomBarAddButton")) source["reviewBottomBarAddButton"] as String else "Add",
        reviewBottomBarRetakeButton = if (source.containsKey("reviewBottomBarRetakeButton")) source["reviewBottomBarRetakeButton"] as String else "Retake",
        reviewBottomBarCropButton = if (source.containsKey("reviewBottomBarCropButton")) source["reviewBottomBarCropButton"] as String else "Crop",
        reviewBottomBarRotateButton = if (source.containsKey("reviewBottomBarRotateButton")) source["reviewBottomBarRotateButton"] as String else "Rotate",
        reviewBottomBarDeleteButton = if (source.containsKey("reviewBottomBarDeleteButton")) source["reviewBottomBarDeleteButton"] as String else "Delete",
        reviewBottomBarSubmitButton = if (source.containsKey("reviewBottomBarSubmitButton")) source["reviewBottomBarSubmitButton"] as String else "Submit",
        reviewZoomOverlayCloseButton = if (source.containsKey("reviewZoomOverlayCloseButton")) source["reviewZoomOverlayCloseButton"] as String else "Close",
        reviewDeletePageTitle = if (source.containsKey("reviewDeletePageTitle")) source["reviewDeletePageTitle"] as String else "Delete this page?",
        reviewDeletePageSubtitle = if (source.containsKey("reviewDeletePageSubtitle")) source["reviewDeletePageSubtitle"] as String else "The page will be removed from the document.",
        reviewDeleteAllPagesTitle = if (source.containsKey("reviewDeleteAllPagesTitle")) source["reviewDeleteAllPagesTitle"] as String else "Delete all pages?",
        reviewDeleteAllPagesSubtitle = if (source.containsKey("reviewDeleteAllPagesSubtitle")) source["reviewDeleteAllPagesSubtitle"] as String else "All pages will be removed from the document.",
        reorderTopBarTitle = if (source.containsKey("reorderTopBarTitle")) source["reorderTopBarTitle"] as String else "Reorder pages",
        reorderTopBarBackButton = if (source.containsKey("reorderTopBarBackButton")) source["reorderTopBarBackButton"] as String else "Back",
        reorderTopBarConfirmButton = if (source.containsKey("reorderTopBarConfirmButton")) source["reorderTopBarConfirmButton"] as String else "Done",
        reorderGuidanceTitle = if (source.containsKey("reorderGuidanceTitle")) source["reorderGuidanceTitle"] as String else "Drag a page to move it",
        reorderPageTitle = if (source.containsKey("reorderPageTitle")) source["reorderPageTitle"] as String else "%d",
        croppingTopBarTitle = if (source.containsKey("croppingTopBarTitle")) source["croppingTopBarTitle"] as String else "Crop",
        croppingTopBarBackButton = if (source.containsKey("croppingTopBarBackButton")) source["croppingTopBarBackButton"] as String else "Cancel",
        croppingTopBarConfirmButton = if (source.containsKey("croppingTopBarConfirmButton")) source["croppingTopBarConfirmButton"] as String else "Done",
        croppingBottomBarDetectButton = if (source.containsKey("croppingBottomBarDetectButton")) source["croppingBottomBarDetectButton"] as String else "Detect",
        croppingBottomBarRotateButton = if (source.containsKey("croppingBottomBarRotateButton")) source["croppingBottomBarRotateButton"] as String else "Rotate",
        croppingBottomBarResetButton = if (source.containsKey("croppingBottomBarResetButton")) source["croppingBottomBarResetButton"] as String else "Reset",
        acknowledgementRetakeButton = if (source.containsKey("acknowledgementRetakeButton")) source["acknowledgementRetakeButton"] as String else "Retake",
        acknowledgementAcceptButton = if (source.containsKey("acknowledgementAcceptButton")) source["acknowledgementAcceptButton"] as String else "Use page",
    )

    // Converts the JSON to a map and hands it to the map constructor, which casts each present
    // value with as String. A number, a boolean or JSON null under any text key fails that cast
    // and throws. Keys the class does not know are ignored, and an absent key keeps its default.
    // For example, {"reviewTopBarTitle": "Check"} gives reviewTopBarTitle "Check" and every other
    // field its default.
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    // Builds a new object with every field passed explicitly. String values are immutable, so
    // reassigning a field on the copy never changes the original. A field added to the class must
    // also be added here; otherwise the clone takes that field's default instead of its current
    // value.
    fun clone(): DocumentScanningTextLocalization = DocumentScanningTextLocalization(
        topBarCancelButton = topBarCancelButton,
        cameraTopBarTitle = cameraTopBarTitle,
        cameraTopBarCancelButton = cameraTopBarCancelButton,
        cameraPermissionEnableCameraTitle = cameraPermissionEnableCameraTitle,
        cameraPermissionEnableCameraExplanation = cameraPermissionEnableCameraExplanation,
        cameraPermissionEnableCameraButton = cameraPermissionEnableCameraButton,
        cameraPermissionCloseButton = cameraPermissionCloseButton,
        accessibilityDescriptionCameraPreviewButton = accessibilityDescriptionCameraPreviewButton,
        accessibilityDescriptionShutterButton = accessibilityDescriptionShutterButton,
        accessibilityDescriptionCameraTopBarIntroButton = accessibilityDescriptionCameraTopBarIntroButton,
        introScreenTitle = introScreenTitle,
        introScreenSubtitle = introScreenSubtitle,
        introScreenText = introScreenText,
        introScreenDoneButton = introScreenDoneButton,
        cameraLimitReachedTitle = cameraLimitReachedTitle,
        cameraLimitReachedSubtitle = cameraLimitReachedSubtitle,
        cameraCancelAlertTitle = cameraCancelAlertTitle,
        cameraCancelAlertSubtitle = cameraCancelAlertSubtitle,
        reviewTopBarTitle = reviewTopBarTitle,
        reviewTopBarBackButton = reviewTopBarBackButton,
        reviewPageCounter = reviewPageCounter,
        accessibilityDescriptionReviewMoreButton = accessibilityDescriptionReviewMoreButton,
        accessibilityDescriptionReviewZoomButton = accessibilityDescriptionReviewZoomButton,
        accessibilityDescriptionReviewNextPageButton = accessibilityDescriptionReviewNextPageButton,
        accessibilityDescriptionReviewPreviousPageButton = accessibilityDescriptionReviewPreviousPageButton,
        reviewMorePopupReorderPages = reviewMorePopupReorderPages,
        reviewMorePopupDeleteAll = reviewMorePopupDeleteAll,
        reviewBottomBarAddButton = reviewBottomBarAddButton,
        reviewBottomBarRetakeButton = reviewBottomBarRetakeButton,
        reviewBottomBarCropButton = reviewBottomBarCropButton,
        reviewBottomBarRotateButton = reviewBottomBarRotateButton,
        reviewBottomBarDeleteButton = reviewBottomBarDeleteButton,
        reviewBottomBarSubmitButton = reviewBottomBarSubmitButton,
        reviewZoomOverlayCloseButton = reviewZoomOverlayCloseButton,
        reviewDeletePageTitle = reviewDeletePageTitle,
        reviewDeletePageSubtitle = reviewDeletePageSubtitle,
        reviewDeleteAllPagesTitle = reviewDeleteAllPagesTitle,
        reviewDeleteAllPagesSubtitle = reviewDeleteAllPagesSubtitle,
        reorderTopBarTitle = reorderTopBarTitle,
        reorderTopBarBackButton = reorderTopBarBackButton,
        reorderTopBarConfirmButton = reorderTopBarConfirmButton,
        reorderGuidanceTitle = reorderGuidanceTitle,
        reorderPageTitle = reorderPageTitle,
        croppingTopBarTitle = croppingTopBarTitle,
        croppingTopBarBackButton = croppingTopBarBackButton,
        croppingTopBarConfirmButton = croppingTopBarConfirmButton,
        croppingBottomBarDetectButton = croppingBottomBarDetectButton,
        croppingBottomBarRotateButton = croppingBottomBarRotateButton,
        croppingBottomBarResetButton = croppingBottomBarResetButton,
        acknowledgementRetakeButton = acknowledgementRetakeButton,
        acknowledgementAcceptButton = acknowledgementAcceptButton,
    )

    // Writes one entry per field, with the JSON key equal to the field name and to the key the map
    // constructor reads. A field added to the class needs a put here as well; otherwise it is
    // missing from the toJson output and from mappedStrings.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // topBarCancelButton, cameraTopBarCancelButton and croppingTopBarBackButton are separate
        // keys that all default to "Cancel". Overriding one of them in the configuration leaves
        // the others unchanged.
        put("topBarCancelButton", topBarCancelButton)
        put("cameraTopBarTitle", cameraTopBarTitle)
        put("cameraTopBarCancelButton", cameraTopBarCancelButton)
        // The cameraPermission texts are stored and written like any other key. Nothing in this
        // class depends on whether the permission is granted.
        put("cameraPermissionEnableCameraTitle", cameraPermissionEnableCameraTitle)
        put("cameraPermissionEnableCameraExplanation", cameraPermissionEnableCameraExplanation)
        put("cameraPermissionEnableCameraButton", cameraPermissionEnableCameraButton)
        // cameraPermissionCloseButton and reviewZoomOverlayCloseButton both default to "Close",
        // but they are written, read and looked up as independent keys.
        put("cameraPermissionCloseButton", cameraPermissionCloseButton)
        // The accessibilityDescription keys are written just like the visible texts, so they also
        // appear in mappedStrings and can be overridden through the same map or JSON input.
        put("accessibilityDescriptionCameraPreviewButton", accessibilityDescriptionCameraPreviewButton)
        put("accessibilityDescriptionShutterButton", accessibilityDescriptionShutterButton)
        put("accessibilityDescriptionCameraTopBarIntroButton", accessibilityDescriptionCameraTopBarIntroButton)
        // The four introScreen texts are stored as plain strings. Nothing here joins or formats
        // them, so each one reaches the output exactly as set.
        put("introScreenTitle", introScreenTitle)
        put("introScreenSubtitle", introScreenSubtitle)
        put("introScreenText", introScreenText)
        put("introScreenDoneButton", introScreenDoneButton)
        // cameraLimitReachedTitle and cameraLimitReachedSubtitle are only texts. This class does
        // not read pagesScanLimit or decide when the limit is reached.
        put("cameraLimitReachedTitle", cameraLimitReachedTitle)
        put("cameraLimitReachedSubtitle", cameraLimitReachedSubtitle)
        put("cameraCancelAlertTitle", cameraCancelAlertTitle)
        put("cameraCancelAlertSubtitle", cameraCancelAlertSubtitle)
        // reviewTopBarTitle defaults to "Review", so the key reviewTopBarTitle maps to "Review" in
        // mappedStrings unless the configuration overrides it.
        put("reviewTopBarTitle", reviewTopBarTitle)
        put("reviewTopBarBackButton", reviewTopBarBackButton)
        // reviewPageCounter is a format pattern with two %d placeholders and is written
        // unformatted. Passed to String.format with 2 and 5, the default gives "2/5". A
        // replacement needs the same two integer placeholders to accept the same arguments.
        put("reviewPageCounter", reviewPageCounter)
        put("accessibilityDescriptionReviewMoreButton", accessibilityDescriptionReviewMoreButton)
        put("accessibilityDescriptionReviewZoomButton", accessibilityDescriptionReviewZoomButton)
        put("accessibilityDescriptionReviewNextPageButton", accessibilityDescriptionReviewNextPageButton)
        put("accessibilityDescriptionReviewPreviousPageButton", accessibilityDescriptionReviewPreviousPageButton)
        // reviewMorePopupReorderPages and reorderTopBarTitle share the default "Reorder pages" but
        // remain separate keys.
        put("reviewMorePopupReorderPages", reviewMorePopupReorderPages)
        put("reviewMorePopupDeleteAll", reviewMorePopupDeleteAll)
        put("reviewBottomBarAddButton", reviewBottomBarAddButton)
        // reviewBottomBarRetakeButton and acknowledgementRetakeButton both default to "Retake",
        // and reviewBottomBarRotateButton and croppingBottomBarRotateButton both default to
        // "Rotate". The two keys in each pair are set independently.
        put("reviewBottomBarRetakeButton", reviewBottomBarRetakeButton)
        // reviewBottomBarCropButton and croppingTopBarTitle both default to "Crop" and are
        // independent keys.
        put("reviewBottomBarCropButton", reviewBottomBarCropButton)
        put("reviewBottomBarRotateButton", reviewBottomBarRotateButton)
        put("reviewBottomBarDeleteButton", reviewBottomBarDeleteButton)
        put("reviewBottomBarSubmitButton", reviewBottomBarSubmitButton)
        put("reviewZoomOverlayCloseButton", reviewZoomOverlayCloseButton)
        // The single-page delete texts and the delete-all texts are separate pairs of keys, each
        // read and overridden on its own.
        put("reviewDeletePageTitle", reviewDeletePageTitle)
        put("reviewDeletePageSubtitle", reviewDeletePageSubtitle)
        put("reviewDeleteAllPagesTitle", reviewDeleteAllPagesTitle)
        put("reviewDeleteAllPagesSubtitle", reviewDeleteAllPagesSubtitle)
        put("reorderTopBarTitle", reorderTopBarTitle)
        // reviewTopBarBackButton and reorderTopBarBackButton share the default "Back", and
        // reorderTopBarConfirmButton and croppingTopBarConfirmButton share "Done". Each of these
        // keys is overridden independently.
        put("reorderTopBarBackButton", reorderTopBarBackButton)
        put("reorderTopBarConfirmButton", reorderTopBarConfirmButton)
        put("reorderGuidanceTitle", reorderGuidanceTitle)
        // reorderPageTitle holds one %d placeholder and is written as the raw pattern. Formatted
        // with 3, the default gives "3".
        put("reorderPageTitle", reorderPageTitle)
        put("croppingTopBarTitle", croppingTopBarTitle)
        put("croppingTopBarBackButton", croppingTopBarBackButton)
        put("croppingTopBarConfirmButton", croppingTopBarConfirmButton)
        put("croppingBottomBarDetectButton", croppingBottomBarDetectButton)
        put("croppingBottomBarRotateButton", croppingBottomBarRotateButton)
        put("croppingBottomBarResetButton", croppingBottomBarResetButton)
        put("acknowledgementRetakeButton", acknowledgementRetakeButton)
        // Every value put in toJson is a String, which mappedStrings relies on when it casts each
        // map value with as String. A non-String value added to toJson would make mappedStrings
        // throw.
        put("acknowledgementAcceptButton", acknowledgementAcceptButton)
    }

    /** The texts by key, as the screens look them up. */
    fun mappedStrings(): Map<String, String> = JsonConverter.toMap(toJson()).mapValues { it.value as String }

    // default() returns a fresh instance with every English default. Because the fields are var,
    // each caller gets its own object to change.
    companion object {
        /**
         * Lets Java callers write DocumentScanningTextLocalization.default() without going through
         * Companion.
         */
        @JvmStatic
        fun default(): DocumentScanningTextLocalization = DocumentScanningTextLocalization()
    }
}

/**
 * The document screens' texts by key, as LocalizedStrings looks them up.
 */
fun mappedStrings(localization: DocumentScanningTextLocalization): Map<String, String> = localization.mappedStrings()
