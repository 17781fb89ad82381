/*
 * Holds everything the check scanner screen is built from: palette and colors, top bar and its
 * intro button, guidance, camera permission and camera settings, and the action bar. It also
 * covers the finder, success overlay, sound, vibration, texts, intro sheet, alert dialogs,
 * timeouts and the scanner's own FennoNexConfiguration. A JSONObject is turned into a map and read
 * by the map constructor, which passes each present key to the nested type's own map constructor
 * and gives every missing key the primary constructor's default. clone copies each nested object,
 * toJson writes all 24 keys back, and the whole object can be written to a parcel.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
import io.gallero.sdk.check.CheckDocumentDetectionMode
import io.gallero.sdk.check.FennoNexConfiguration
import io.gallero.sdk.common.ToJsonConfiguration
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
 * The check scanner screen, built from the JSON a caller sends.
 */
@Parcelize
data class FennoNexScreenConfiguration(
    var palette: Palette = Palette(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var topBar: TopBarConfiguration = TopBarConfiguration(title = StyledText(text = "?checkTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false))),
    var topBarOpenIntroScreenButton: IconButton = IconButton(accessibilityDescription = "?checkIntroOpenButton"),
    var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(title = StyledText(text = "?checkTopUserGuidance", color = GalleroColor("?sbColorOnPrimary", false))),
    var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(),
    var actionBar: ActionBarConfiguration = ActionBarConfiguration(),
    var viewFinder: ViewFinderConfiguration = ViewFinderConfiguration(),
    var successOverlay: ScanCompletionOverlay = ScanCompletionOverlay(),
    var sound: Sound = Sound(),
    var vibration: Vibration = Vibration(),
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(),
    var keepScreenOn: Boolean = true,
    var localization: FennoNexScreenTextLocalization = FennoNexScreenTextLocalization(),
    var introScreen: FennoNexIntroScreenConfiguration = FennoNexIntroScreenConfiguration(),
    var scanStatusUserGuidance: CheckUserGuidanceConfiguration = CheckUserGuidanceConfiguration(),
    var scanningProgress: CheckScanningProgressConfiguration = CheckScanningProgressConfiguration(),
    var imageNotGoodAlertDialog: GalleroAlertDialog = GalleroAlertDialog(title = StyledText(text = "?checkImageNotGoodTitle"), subtitle = StyledText(text = "?checkImageNotGoodSubtitle")),
    var noCheckDetectedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(title = StyledText(text = "?checkNoCheckDetectedTitle"), subtitle = StyledText(text = "?checkNoCheckDetectedSubtitle")),
    var exampleOverlayVisible: Boolean = true,
    var captureHighResolutionImage: Boolean = true,
    var accumulationTimeout: Long = 2000L,
    var noCheckFoundTimeout: Long = 10000L,
    var scannerConfiguration: FennoNexConfiguration = FennoNexConfiguration(documentDetectionMode = CheckDocumentDetectionMode.DETECT_AND_CROP_DOCUMENT),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        palette = if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any>) else Palette(),
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurfaceLow", false),
        topBar = if (source.containsKey("topBar")) TopBarConfiguration(source["topBar"] as Map<String, Any>) else TopBarConfiguration(title = StyledText(text = "?checkTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false))),
        topBarOpenIntroScreenButton = if (source.containsKey("topBarOpenIntroScreenButton")) IconButton(source["topBarOpenIntroScreenButton"] as Map<String, Any>) else IconButton(accessibilityDescription = "?checkIntroOpenButton"),
        topUserGuidance = if (source.containsKey("topUserGuidance")) UserGuidanceConfiguration(source["topUserGuidance"] as Map<String, Any>) else UserGuidanceConfiguration(title = StyledText(text = "?checkTopUserGuidance", color = GalleroColor("?sbColorOnPrimary", false))),
        cameraPermission = if (source.containsKey("cameraPermission")) CameraPermissionScreen(source["cameraPermission"] as Map<String, Any>) else CameraPermissionScreen(),
        actionBar = if (source.containsKey("actionBar")) ActionBarConfiguration(source["actionBar"] as Map<String, Any>) else ActionBarConfiguration(),
        viewFinder = if (source.containsKey("viewFinder")) ViewFinderConfiguration(source["viewFinder"] as Map<String, Any>) else ViewFinderConfiguration(),
        successOverlay = if (source.containsKey("successOverlay")) ScanCompletionOverlay(source["successOverlay"] as Map<String, Any>) else ScanCompletionOverlay(),
        sound = if (source.containsKey("sound")) Sound(source["sound"] as Map<String, Any>) else Sound(),
        vibration = if (source.containsKey("vibration")) Vibration(source["vibration"] as Map<String, Any>) else Vibration(),
        cameraConfiguration = if (source.containsKey("cameraConfiguration")) CameraConfiguration(source["cameraConfiguration"] as Map<String, Any>) else CameraConfiguration(),
        keepScreenOn = if (source.containsKey("keepScreenOn")) source["keepScreenOn"] as Boolean else true,
        localization = if (source.containsKey("localization")) FennoNexScreenTextLocalization(source["localization"] as Map<String, Any>) else FennoNexScreenTextLocalization(),
        introScreen = if (source.containsKey("introScreen")) FennoNexIntroScreenConfiguration(source["introScreen"] as Map<String, Any>) else FennoNexIntroScreenConfiguration(),
        scanStatusUserGuidance = if (source.containsKey("scanStatusUserGuidance")) CheckUserGuidanceConfiguration(source["scanStatusUserGuidance"] as Map<String, Any>) else CheckUserGuidanceConfiguration(),
        scanningProgress = if (source.containsKey("scanningProgress")) CheckScanningProgressConfiguration(source["scanningProgress"] as Map<String, Any>) else CheckScanningProgressConfiguration(),
        imageNotGoodAlertDialog = if (source.containsKey("imageNotGoodAlertDialog")) GalleroAlertDialog(source["imageNotGoodAlertDialog"] as Map<String, Any>) else GalleroAlertDialog(title = StyledText(text = "?checkImageNotGoodTitle"), subtitle = StyledText(text = "?checkImageNotGoodSubtitle")),
        noCheckDetectedAlertDialog = if (source.containsKey("noCheckDetectedAlertDialog")) GalleroAlertDialog(source["noCheckDetectedAlertDialog"] as Map<String, Any>) else GalleroAlertDialog(title = StyledText(text = "?checkNoCheckDetectedTitle"), subtitle = StyledText(text = "?checkNoCheckDetectedSubtitle")),
        exampleOverlayVisible = if (source.containsKey("exampleOverlayVisible")) source["exampleOverlayVisible"] as Boolean else true,
        captureHighResolutionImage = if (source.containsKey("captureHighResolutionImage")) source["captureHighResolutionImage"] as Boolean else true,
        accumulationTimeout = if (source.containsKey("accumulationTimeout")) (source["accumulationTimeout"] as Number).toLong() else 2000L,
        noCheckFoundTimeout = if (source.containsKey("noCheckFoundTimeout")) (source["noCheckFoundTimeout"] as Number).toLong() else 10000L,
        scannerConfiguration = if (source.containsKey("scannerConfiguration")) FennoNexConfiguration(source["scannerConfiguration"] as Map<String, Any>) else FennoNexConfiguration(documentDetectionMode = CheckDocumentDetectionMode.DETECT_AND_CROP_DOCUMENT),
    )

    // This shares the map constructor's defaults with map input. Defaults are set per field, not
    // per inner key. Sending only {"scannerConfiguration": {}} gives a FennoNexConfiguration whose
    // documentDetectionMode is whatever its own map constructor chooses, not the
    // DETECT_AND_CROP_DOCUMENT used when the key is absent. The same holds for topBar,
    // topBarOpenIntroScreenButton, topUserGuidance and both alert dialogs: the texts given here
    // apply only when their key is missing. A present key holding null or a wrong type throws on
    // the cast.
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    // Every nested configuration is cloned and the color is rebuilt from its value, while the
    // Booleans and Longs are copied as values. The result can be changed field by field without
    // reaching into this instance. Any field left out of this call would silently take its
    // constructor default in the copy, so each new field must be added here too.
    fun clone(): FennoNexScreenConfiguration = FennoNexScreenConfiguration(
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
        scanningProgress = scanningProgress.clone(),
        imageNotGoodAlertDialog = imageNotGoodAlertDialog.clone(),
        noCheckDetectedAlertDialog = noCheckDetectedAlertDialog.clone(),
        exampleOverlayVisible = exampleOverlayVisible,
        captureHighResolutionImage = captureHighResolutionImage,
        accumulationTimeout = accumulationTimeout,
        noCheckFoundTimeout = noCheckFoundTimeout,
        scannerConfiguration = scannerConfiguration.clone(),
    )

    // Writes each field under the key the map constructor reads. A new field therefore has to
    // appear in the primary constructor, the map constructor, clone and here alike.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // The same config is passed to every nested object that accepts one, starting with the
        // palette.
        put("palette", palette.toJson(config))
        // The color is written by its own toJson, which takes no config, unlike the nested objects
        // around it.
        put("backgroundColor", backgroundColor.toJson())
        put("topBar", topBar.toJson(config))
        put("topBarOpenIntroScreenButton", topBarOpenIntroScreenButton.toJson(config))
        put("topUserGuidance", topUserGuidance.toJson(config))
        put("cameraPermission", cameraPermission.toJson(config))
        put("actionBar", actionBar.toJson(config))
        put("viewFinder", viewFinder.toJson(config))
        put("successOverlay", successOverlay.toJson(config))
        put("sound", sound.toJson(config))
        put("vibration", vibration.toJson(config))
        put("cameraConfiguration", cameraConfiguration.toJson(config))
        // Booleans and the two timeouts go in as plain JSON values, not nested objects.
        put("keepScreenOn", keepScreenOn)
        put("localization", localization.toJson(config))
        // The intro sheet, including its polymorphic image, is serialized by its own toJson.
        put("introScreen", introScreen.toJson(config))
        put("scanStatusUserGuidance", scanStatusUserGuidance.toJson(config))
        put("scanningProgress", scanningProgress.toJson(config))
        // Both dialogs share the GalleroAlertDialog type; only their default texts differ, and
        // those apply only when the key is missing on input.
        put("imageNotGoodAlertDialog", imageNotGoodAlertDialog.toJson(config))
        put("noCheckDetectedAlertDialog", noCheckDetectedAlertDialog.toJson(config))
        put("exampleOverlayVisible", exampleOverlayVisible)
        put("captureHighResolutionImage", captureHighResolutionImage)
        // Written as a Long. On input, any Number is converted with toLong, so 2500.8 reads back
        // as 2500.
        put("accumulationTimeout", accumulationTimeout)
        // Read the same way as accumulationTimeout, with 10000 as the default when the key is
        // missing.
        put("noCheckFoundTimeout", noCheckFoundTimeout)
        // Reading this back goes through FennoNexConfiguration's map constructor, so its inner
        // defaults come from there and not from the default given in this class.
        put("scannerConfiguration", scannerConfiguration.toJson(config))
    }

    companion object {
        /**
         * Static for Java callers; gives the same values as FennoNexScreenConfiguration().
         */
        @JvmStatic
        fun default(): FennoNexScreenConfiguration = FennoNexScreenConfiguration()
    }
}
