/*
 * Gathers every setting of the document camera screen: camera and scanner parameters, top bar,
 * introduction, view finder, polygon, overlay, capture feedback, acknowledgement, bottom bar,
 * timeouts, vibration, two flags and two alert dialogs. A map or JSONObject is read key by key
 * into the primary constructor, clone() copies each nested object through its own clone(), and
 * toJson() writes each field back under the key it was read from. Several fallbacks differ from
 * the nested type's plain default, such as a view finder with visible = false or a top bar title
 * with its own text and color. These fallbacks are written twice, in the parameter list and in the
 * map constructor, so both must change together.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.document.DocumentScannerParameters
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.IconButton
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.Timeouts
import io.gallero.sdk.ui_v2.common.Vibration
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The document scanner's camera screen.
 */
@Parcelize
data class CameraScreenConfiguration(
    var cameraConfiguration: DocumentScannerCameraConfiguration = DocumentScannerCameraConfiguration(),
    var scannerParameters: DocumentScannerParameters = DocumentScannerParameters(),
    var topBarTitle: StyledText = StyledText(text = "?cameraTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false)),
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(text = "?cameraTopBarCancelButton"),
    var topBarIntroButton: IconButton = IconButton(accessibilityDescription = "?accessibilityDescriptionCameraTopBarIntroButton"),
    var introduction: IntroductionScreenConfiguration = IntroductionScreenConfiguration(),
    var viewFinder: ViewFinderConfiguration = ViewFinderConfiguration(visible = false),
    var polygon: DocumentPolygonConfiguration = DocumentPolygonConfiguration(),
    var scanAssistanceOverlay: ScanAssistanceOverlay = ScanAssistanceOverlay(),
    var captureFeedback: CaptureFeedback = CaptureFeedback(),
    var acknowledgement: CameraAcknowledgement = CameraAcknowledgement(),
    var bottomBar: CameraBottomBar = CameraBottomBar(),
    var timeouts: Timeouts = Timeouts(),
    var vibration: Vibration = Vibration(),
    var openReviewAfterEachScan: Boolean = false,
    var autoRotateImages: Boolean = true,
    var limitReachedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(title = StyledText(text = "?cameraLimitReachedTitle"), subtitle = StyledText(text = "?cameraLimitReachedSubtitle")),
    var cancelAlertDialog: GalleroAlertDialog = GalleroAlertDialog(title = StyledText(text = "?cameraCancelAlertTitle"), subtitle = StyledText(text = "?cameraCancelAlertSubtitle")),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        cameraConfiguration = if (source.containsKey("cameraConfiguration")) DocumentScannerCameraConfiguration(source["cameraConfiguration"] as Map<String, Any>) else DocumentScannerCameraConfiguration(),
        scannerParameters = if (source.containsKey("scannerParameters")) DocumentScannerParameters(source["scannerParameters"] as Map<String, Any>) else DocumentScannerParameters(),
        topBarTitle = if (source.containsKey("topBarTitle")) StyledText(source["topBarTitle"] as Map<String, Any>) else StyledText(text = "?cameraTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false)),
        topBarBackButton = if (source.containsKey("topBarBackButton")) ButtonConfiguration(source["topBarBackButton"] as Map<String, Any>) else ButtonConfiguration(text = "?cameraTopBarCancelButton"),
        topBarIntroButton = if (source.containsKey("topBarIntroButton")) IconButton(source["topBarIntroButton"] as Map<String, Any>) else IconButton(accessibilityDescription = "?accessibilityDescriptionCameraTopBarIntroButton"),
        introduction = if (source.containsKey("introduction")) IntroductionScreenConfiguration(source["introduction"] as Map<String, Any>) else IntroductionScreenConfiguration(),
        viewFinder = if (source.containsKey("viewFinder")) ViewFinderConfiguration(source["viewFinder"] as Map<String, Any>) else ViewFinderConfiguration(visible = false),
        polygon = if (source.containsKey("polygon")) DocumentPolygonConfiguration(source["polygon"] as Map<String, Any>) else DocumentPolygonConfiguration(),
        scanAssistanceOverlay = if (source.containsKey("scanAssistanceOverlay")) ScanAssistanceOverlay(source["scanAssistanceOverlay"] as Map<String, Any>) else ScanAssistanceOverlay(),
        captureFeedback = if (source.containsKey("captureFeedback")) CaptureFeedback(source["captureFeedback"] as Map<String, Any>) else CaptureFeedback(),
        acknowledgement = if (source.containsKey("acknowledgement")) CameraAcknowledgement(source["acknowledgement"] as Map<String, Any>) else CameraAcknowledgement(),
        bottomBar = if (source.containsKey("bottomBar")) CameraBottomBar(source["bottomBar"] as Map<String, Any>) else CameraBottomBar(),
        timeouts = if (source.containsKey("timeouts")) Timeouts(source["timeouts"] as Map<String, Any>) else Timeouts(),
        vibration = if (source.containsKey("vibration")) Vibration(source["vibration"] as Map<String, Any>) else Vibration(),
        openReviewAfterEachScan = if (source.containsKey("openReviewAfterEachScan")) source["openReviewAfterEachScan"] as Boolean else false,
        autoRotateImages = if (source.containsKey("autoRotateImages")) source["autoRotateImages"] as Boolean else true,
        limitReachedAlertDialog = if (source.containsKey("limitReachedAlertDialog")) GalleroAlertDialog(source["limitReachedAlertDialog"] as Map<String, Any>) else GalleroAlertDialog(title = StyledText(text = "?cameraLimitReachedTitle"), subtitle = StyledText(text = "?cameraLimitReachedSubtitle")),
        cancelAlertDialog = if (source.containsKey("cancelAlertDialog")) GalleroAlertDialog(source["cancelAlertDialog"] as Map<String, Any>) else GalleroAlertDialog(title = StyledText(text = "?cameraCancelAlertTitle"), subtitle = StyledText(text = "?cameraCancelAlertSubtitle")),
    )

    // Turns the JSON into a map and hands it to the map constructor. A missing key falls back to
    // its default. A nested key that is present but not a map, or a flag that is present but not a
    // Boolean, makes its cast throw. The map casts are unchecked, so at this point a nested value
    // is only checked for being a Map, not for the types of its entries.
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    // Nested objects are copied through their own clone(), and the two Boolean flags are copied as
    // they are. A new field needs a line here too; otherwise the clone gets that field's default
    // instead of its current value.
    fun clone(): CameraScreenConfiguration = CameraScreenConfiguration(
        cameraConfiguration = cameraConfiguration.clone(),
        scannerParameters = scannerParameters.clone(),
        topBarTitle = topBarTitle.clone(),
        topBarBackButton = topBarBackButton.clone(),
        topBarIntroButton = topBarIntroButton.clone(),
        introduction = introduction.clone(),
        viewFinder = viewFinder.clone(),
        polygon = polygon.clone(),
        scanAssistanceOverlay = scanAssistanceOverlay.clone(),
        captureFeedback = captureFeedback.clone(),
        acknowledgement = acknowledgement.clone(),
        bottomBar = bottomBar.clone(),
        timeouts = timeouts.clone(),
        vibration = vibration.clone(),
        openReviewAfterEachScan = openReviewAfterEachScan,
        autoRotateImages = autoRotateImages,
        limitReachedAlertDialog = limitReachedAlertDialog.clone(),
        cancelAlertDialog = cancelAlertDialog.clone(),
    )

    // The same config is passed down to every nested toJson, so one setting governs the whole
    // tree. Each key matches the one the map constructor reads, so a field left out here would
    // come back as its default when read back through that constructor.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("cameraConfiguration", cameraConfiguration.toJson(config))
        put("scannerParameters", scannerParameters.toJson(config))
        put("topBarTitle", topBarTitle.toJson(config))
        put("topBarBackButton", topBarBackButton.toJson(config))
        put("topBarIntroButton", topBarIntroButton.toJson(config))
        put("introduction", introduction.toJson(config))
        put("viewFinder", viewFinder.toJson(config))
        put("polygon", polygon.toJson(config))
        put("scanAssistanceOverlay", scanAssistanceOverlay.toJson(config))
        put("captureFeedback", captureFeedback.toJson(config))
        put("acknowledgement", acknowledgement.toJson(config))
        put("bottomBar", bottomBar.toJson(config))
        put("timeouts", timeouts.toJson(config))
        put("vibration", vibration.toJson(config))
        // The flags go in as JSON booleans, matching the Boolean casts in the map constructor.
        put("openReviewAfterEachScan", openReviewAfterEachScan)
        put("autoRotateImages", autoRotateImages)
        // Each dialog is written as its own nested object. On reading, a missing dialog key brings
        // back the built-in title and subtitle, not a plain GalleroAlertDialog().
        put("limitReachedAlertDialog", limitReachedAlertDialog.toJson(config))
        put("cancelAlertDialog", cancelAlertDialog.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): CameraScreenConfiguration = CameraScreenConfiguration()
    }
}
