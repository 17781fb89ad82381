/*
 * Gathers every setting of the document data extractor screen into one parcelable object: palette,
 * bars, camera and permission screens, feedback, intro sheet, scan guidance, progress animation,
 * four alert dialogs, two timeouts and the scanner's own configuration. A caller's JSONObject goes
 * through JsonConverter.toMap into the map constructor. There, each of the 24 keys either builds
 * its nested type from a sub-map or falls back to the same default that the primary constructor
 * uses. clone deep-copies every nested part and toJson writes all 24 keys back, so adding a field
 * means adding it to all four places.
 */
package io.gallero.sdk.ui_v2.documentdataextractor.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.ui_v2.common.ActionBarConfiguration
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.IconButton
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.ScanCompletionOverlay
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.Vibration
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The document data extractor screen, built from the JSON a caller sends.
 */
@Parcelize
data class DocumentDataExtractorScreenConfiguration(
    var palette: Palette = Palette(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var topBar: TopBarConfiguration = TopBarConfiguration(title = StyledText(text = "?ddeTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false))),
    var topBarOpenIntroScreenButton: IconButton = IconButton(accessibilityDescription = "?ddeIntroOpenButton"),
    var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(title = StyledText(text = "?ddeTopUserGuidance", color = GalleroColor("?sbColorOnPrimary", false))),
    var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(),
    var actionBar: ActionBarConfiguration = ActionBarConfiguration(),
    var viewFinder: ViewFinderConfiguration = ViewFinderConfiguration(),
    var successOverlay: ScanCompletionOverlay = ScanCompletionOverlay(),
    var sound: Sound = Sound(),
    var vibration: Vibration = Vibration(),
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(),
    var keepScreenOn: Boolean = true,
    var localization: DocumentDataExtractorScreenTextLocalization = DocumentDataExtractorScreenTextLocalization(),
    var introScreen: DocumentDataExtractorIntroScreenConfiguration = DocumentDataExtractorIntroScreenConfiguration(),
    var scanStatusUserGuidance: DocumentDataExtractorUserGuidanceConfiguration = DocumentDataExtractorUserGuidanceConfiguration(),
    var extractionProgress: DocumentDataExtractionProgressConfiguration = DocumentDataExtractionProgressConfiguration(),
    var unsupportedDocumentAlertDialog: GalleroAlertDialog = GalleroAlertDialog(title = StyledText(text = "?ddeUnsupportedDocumentTitle"), subtitle = StyledText(text = "?ddeUnsupportedDocumentSubtitle")),
    var scanningTooLongAlertDialog: GalleroAlertDialog = GalleroAlertDialog(title = StyledText(text = "?ddeScanningTooLongTitle"), subtitle = StyledText(text = "?ddeScanningTooLongSubtitle")),
    var noDocumentDetectedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(title = StyledText(text = "?ddeNoDocumentDetectedTitle"), subtitle = StyledText(text = "?ddeNoDocumentDetectedSubtitle")),
    var cantProcessDocumentAlertDialog: GalleroAlertDialog = GalleroAlertDialog(title = StyledText(text = "?ddeCantProcessDocumentTitle"), subtitle = StyledText(text = "?ddeCantProcessDocumentSubtitle")),
    var accumulationTimeout: Long = 2000L,
    var noDocumentFoundTimeout: Long = 10000L,
    var scannerConfiguration: DocumentDataExtractorConfiguration = DocumentDataExtractorConfiguration(),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        palette = if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any>) else Palette(),
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurfaceLow", false),
        topBar = if (source.containsKey("topBar")) TopBarConfiguration(source["topBar"] as Map<String, Any>) else TopBarConfiguration(title = StyledText(text = "?ddeTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false))),
        topBarOpenIntroScreenButton = if (source.containsKey("topBarOpenIntroScreenButton")) IconButton(source["topBarOpenIntroScreenButton"] as Map<String, Any>) else IconButton(accessibilityDescription = "?ddeIntroOpenButton"),
        topUserGuidance = if (source.containsKey("topUserGuidance")) UserGuidanceConfiguration(source["topUserGuidance"] as Map<String, Any>) else UserGuidanceConfiguration(title = StyledText(text = "?ddeTopUserGuidance", color = GalleroColor("?sbColorOnPrimary", false))),
        cameraPermission = if (source.containsKey("cameraPermission")) CameraPermissionScreen(source["cameraPermission"] as Map<String, Any>) else CameraPermissionScreen(),
        actionBar = if (source.containsKey("actionBar")) ActionBarConfiguration(source["actionBar"] as Map<String, Any>) else ActionBarConfiguration(),
        viewFinder = if (source.containsKey("viewFinder")) ViewFinderConfiguration(source["viewFinder"] as Map<String, Any>) else ViewFinderConfiguration(),
        successOverlay = if (source.containsKey("successOverlay")) ScanCompletionOverlay(source["successOverlay"] as Map<String, Any>) else ScanCompletionOverlay(),
        sound = if (source.containsKey("sound")) Sound(source["sound"] as Map<String, Any>) else Sound(),
        vibration = if (source.containsKey("vibration")) Vibration(source["vibration"] as Map<String, Any>) else Vibration(),
        cameraConfiguration = if (source.containsKey("cameraConfiguration")) CameraConfiguration(source["cameraConfiguration"] as Map<String, Any>) else CameraConfiguration(),
        keepScreenOn = if (source.containsKey("keepScreenOn")) source["keepScreenOn"] as Boolean else true,
        localization = if (source.containsKey("localization")) DocumentDataExtractorScreenTextLocalization(source["localization"] as Map<String, Any>) else DocumentDataExtractorScreenTextLocalization(),
        introScreen = if (source.containsKey("introScreen")) DocumentDataExtractorIntroScreenConfiguration(source["introScreen"] as Map<String, Any>) else DocumentDataExtractorIntroScreenConfiguration(),
        scanStatusUserGuidance = if (source.containsKey("scanStatusUserGuidance")) DocumentDataExtractorUserGuidanceConfiguration(source["scanStatusUserGuidance"] as Map<String, Any>) else DocumentDataExtractorUserGuidanceConfiguration(),
        extractionProgress = if (source.containsKey("extractionProgress")) DocumentDataExtractionProgressConfiguration(source["extractionProgress"] as Map<String, Any>) else DocumentDataExtractionProgressConfiguration(),
        unsupportedDocumentAlertDialog = if (source.containsKey("unsupportedDocumentAlertDialog")) GalleroAlertDialog(source["unsupportedDocumentAlertDialog"] as Map<String, Any>) else GalleroAlertDialog(title = StyledText(text = "?ddeUnsupportedDocumentTitle"), subtitle = StyledText(text = "?ddeUnsupportedDocumentSubtitle")),
        scanningTooLongAlertDialog = if (source.containsKey("scanningTooLongAlertDialog")) GalleroAlertDialog(source["scanningTooLongAlertDialog"] as Map<String, Any>) else GalleroAlertDialog(title = StyledText(text = "?ddeScanningTooLongTitle"), subtitle = StyledText(text = "?ddeScanningTooLongSubtitle")),
        noDocumentDetectedAlertDialog = if (source.containsKey("noDocumentDetectedAlertDialog")) GalleroAlertDialog(source["noDocumentDetectedAlertDialog"] as Map<String, Any>) else GalleroAlertDialog(title = StyledText(text = "?ddeNoDocumentDetectedTitle"), subtitle = StyledText(text = "?ddeNoDocumentDetectedSubtitle")),
        cantProcessDocumentAlertDialog = if (source.containsKey("cantProcessDocumentAlertDialog")) GalleroAlertDialog(source["cantProcessDocumentAlertDialog"] as Map<String, Any>) else GalleroAlertDialog(title = StyledText(text = "?ddeCantProcessDocumentTitle"), subtitle = StyledText(text = "?ddeCantProcessDocumentSubtitle")),
        accumulationTimeout = if (source.containsKey("accumulationTimeout")) (source["accumulationTimeout"] as Number).toLong() else 2000L,
        noDocumentFoundTimeout = if (source.containsKey("noDocumentFoundTimeout")) (source["noDocumentFoundTimeout"] as Number).toLong() else 10000L,
        scannerConfiguration = if (source.containsKey("scannerConfiguration")) DocumentDataExtractorConfiguration(source["scannerConfiguration"] as Map<String, Any>) else DocumentDataExtractorConfiguration(),
    )

    // Every nested section must arrive as a map and backgroundColor as a string, or the cast
    // throws. A key present with null also throws rather than defaulting. The two timeouts accept
    // any JSON number and toLong truncates it, so 2500.7 becomes 2500.
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    // Each nested section is cloned and the background color is rebuilt from its value, while
    // keepScreenOn and the two Long timeouts are copied as values. After clone, copy.introScreen
    // is a different object from the original's, whereas data-class copy() would hand both the
    // same one.
    fun clone(): DocumentDataExtractorScreenConfiguration = DocumentDataExtractorScreenConfiguration(
        palette = palette.clone(),
        backgroundColor = GalleroColor(backgroundColor.value),
        topBar = topBar.clone(),
        topBarOpenIntroScreenButton = topBarOpenIntroScreenButton.clone(),
        topUserGuidance = topUserGuidance.clone(),
        cameraPermission = cameraPermission.clone(),
        actionBar = actionBar.clone(),
        viewFinder = viewFinder.clone(),
        successOverlay = successOverlay.clone(),
        sound = sound.clone(),
        vibration = vibration.clone(),
        cameraConfiguration = cameraConfiguration.clone(),
        keepScreenOn = keepScreenOn,
        localization = localization.clone(),
        introScreen = introScreen.clone(),
        scanStatusUserGuidance = scanStatusUserGuidance.clone(),
        extractionProgress = extractionProgress.clone(),
        unsupportedDocumentAlertDialog = unsupportedDocumentAlertDialog.clone(),
        scanningTooLongAlertDialog = scanningTooLongAlertDialog.clone(),
        noDocumentDetectedAlertDialog = noDocumentDetectedAlertDialog.clone(),
        cantProcessDocumentAlertDialog = cantProcessDocumentAlertDialog.clone(),
        accumulationTimeout = accumulationTimeout,
        noDocumentFoundTimeout = noDocumentFoundTimeout,
        scannerConfiguration = scannerConfiguration.clone(),
    )

    // Passes one config to every nested toJson, so the whole tree is written under the same
    // settings. Only backgroundColor, keepScreenOn and the two timeouts are written without it.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // The keys below match the map constructor's keys one for one; any mismatch makes that
        // section read back as its default.
        put("palette", palette.toJson(config))
        // The color is written through its own toJson, and the reader expects a String under this
        // key.
        put("backgroundColor", backgroundColor.toJson())
        // When topBar is present, it is rebuilt by TopBarConfiguration(map) alone. A title missing
        // from that map takes that class's own default rather than '?ddeTopBarTitle'. The same
        // holds for topBarOpenIntroScreenButton, topUserGuidance and the four dialogs.
        put("topBar", topBar.toJson(config))
        put("topBarOpenIntroScreenButton", topBarOpenIntroScreenButton.toJson(config))
        // Kept apart from scanStatusUserGuidance, which uses its own type,
        // DocumentDataExtractorUserGuidanceConfiguration.
        put("topUserGuidance", topUserGuidance.toJson(config))
        // cameraPermission, actionBar, viewFinder, successOverlay, sound, vibration and
        // cameraConfiguration all default to their no-argument instances; this class sets nothing
        // in them.
        put("cameraPermission", cameraPermission.toJson(config))
        put("actionBar", actionBar.toJson(config))
        put("viewFinder", viewFinder.toJson(config))
        put("successOverlay", successOverlay.toJson(config))
        put("sound", sound.toJson(config))
        put("vibration", vibration.toJson(config))
        put("cameraConfiguration", cameraConfiguration.toJson(config))
        // A plain Boolean, read back by a direct cast.
        put("keepScreenOn", keepScreenOn)
        // The text table whose field names the '?dde…' default texts use; it is written whole,
        // with all 25 strings.
        put("localization", localization.toJson(config))
        // Carries the intro sheet's own nested texts, image and button.
        put("introScreen", introScreen.toJson(config))
        put("scanStatusUserGuidance", scanStatusUserGuidance.toJson(config))
        // Its animationDuration is an Int, unlike the Long timeouts of this class.
        put("extractionProgress", extractionProgress.toJson(config))
        // The four dialogs differ only in their default '?dde…' title and subtitle keys, and each
        // one serializes on its own.
        put("unsupportedDocumentAlertDialog", unsupportedDocumentAlertDialog.toJson(config))
        put("scanningTooLongAlertDialog", scanningTooLongAlertDialog.toJson(config))
        put("noDocumentDetectedAlertDialog", noDocumentDetectedAlertDialog.toJson(config))
        put("cantProcessDocumentAlertDialog", cantProcessDocumentAlertDialog.toJson(config))
        // Written as a Long, so reading it back through Number.toLong returns the same value; the
        // default is 2000.
        put("accumulationTimeout", accumulationTimeout)
        // The default is 10000, and reading follows the same Number-to-Long path.
        put("noDocumentFoundTimeout", noDocumentFoundTimeout)
        // Comes from io.gallero.sdk.documentdata rather than the UI package; its toJson receives
        // the same config.
        put("scannerConfiguration", scannerConfiguration.toJson(config))
    }

    companion object {
        /**
         * Returns a new object each time, so changing one default instance does not affect the
         * next.
         */
        @JvmStatic
        fun default(): DocumentDataExtractorScreenConfiguration = DocumentDataExtractorScreenConfiguration()
    }
}
