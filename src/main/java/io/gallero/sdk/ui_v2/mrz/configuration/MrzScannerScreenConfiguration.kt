/*
 * Holds the whole MRZ scanner screen in eighteen fields: palette and background color, top bar and
 * its intro button, two guidance labels, permission screen, action bar, finder, success overlay,
 * sound, vibration, camera settings, screen wake flag, texts, intro sheet, example-line preset and
 * recognizer settings. The map constructor tests each key and uses the primary constructor's
 * default when it is absent. Each nested value is handed to that type's own map constructor, and
 * the preset goes through MrzFinderLayoutPreset. The default texts "?mrzTopBarTitle",
 * "?mrzIntroOpenButton", "?mrzTopUserGuidance" and "?mrzFinderUserGuidance" match fields of the
 * localization object held here. If no preset key is given, the finder shows the two-line preset.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.mrz.MrzScannerConfiguration
import io.gallero.sdk.ui_v2.common.ActionBarConfiguration
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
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
 * The MRZ scanner screen, built from the JSON a caller sends.
 */
@Parcelize
data class MrzScannerScreenConfiguration(
    var palette: Palette = Palette(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var topBar: TopBarConfiguration = TopBarConfiguration(title = StyledText(text = "?mrzTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false))),
    var topBarOpenIntroScreenButton: IconButton = IconButton(accessibilityDescription = "?mrzIntroOpenButton"),
    var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(title = StyledText(text = "?mrzTopUserGuidance", color = GalleroColor("?sbColorOnPrimary", false))),
    var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(),
    var actionBar: ActionBarConfiguration = ActionBarConfiguration(),
    var viewFinder: ViewFinderConfiguration = ViewFinderConfiguration(aspectRatio = AspectRatio(0.0, 0.0)),
    var successOverlay: ScanCompletionOverlay = ScanCompletionOverlay(),
    var sound: Sound = Sound(),
    var vibration: Vibration = Vibration(),
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(),
    var keepScreenOn: Boolean = true,
    var localization: MrzScannerScreenTextLocalization = MrzScannerScreenTextLocalization(),
    var introScreen: MrzScannerIntroScreenConfiguration = MrzScannerIntroScreenConfiguration(),
    var finderViewUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(title = StyledText(text = "?mrzFinderUserGuidance", color = GalleroColor("?sbColorOnPrimary", false))),
    var mrzExampleOverlay: MrzFinderLayoutPreset = TwoLineMrzFinderLayoutPreset(),
    var scannerConfiguration: MrzScannerConfiguration = MrzScannerConfiguration(),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        palette = if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any>) else Palette(),
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurfaceLow", false),
        topBar = if (source.containsKey("topBar")) TopBarConfiguration(source["topBar"] as Map<String, Any>) else TopBarConfiguration(title = StyledText(text = "?mrzTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false))),
        topBarOpenIntroScreenButton = if (source.containsKey("topBarOpenIntroScreenButton")) IconButton(source["topBarOpenIntroScreenButton"] as Map<String, Any>) else IconButton(accessibilityDescription = "?mrzIntroOpenButton"),
        topUserGuidance = if (source.containsKey("topUserGuidance")) UserGuidanceConfiguration(source["topUserGuidance"] as Map<String, Any>) else UserGuidanceConfiguration(title = StyledText(text = "?mrzTopUserGuidance", color = GalleroColor("?sbColorOnPrimary", false))),
        cameraPermission = if (source.containsKey("cameraPermission")) CameraPermissionScreen(source["cameraPermission"] as Map<String, Any>) else CameraPermissionScreen(),
        actionBar = if (source.containsKey("actionBar")) ActionBarConfiguration(source["actionBar"] as Map<String, Any>) else ActionBarConfiguration(),
        viewFinder = if (source.containsKey("viewFinder")) ViewFinderConfiguration(source["viewFinder"] as Map<String, Any>) else ViewFinderConfiguration(aspectRatio = AspectRatio(0.0, 0.0)),
        successOverlay = if (source.containsKey("successOverlay")) ScanCompletionOverlay(source["successOverlay"] as Map<String, Any>) else ScanCompletionOverlay(),
        sound = if (source.containsKey("sound")) Sound(source["sound"] as Map<String, Any>) else Sound(),
        vibration = if (source.containsKey("vibration")) Vibration(source["vibration"] as Map<String, Any>) else Vibration(),
        cameraConfiguration = if (source.containsKey("cameraConfiguration")) CameraConfiguration(source["cameraConfiguration"] as Map<String, Any>) else CameraConfiguration(),
        keepScreenOn = if (source.containsKey("keepScreenOn")) source["keepScreenOn"] as Boolean else true,
        localization = if (source.containsKey("localization")) MrzScannerScreenTextLocalization(source["localization"] as Map<String, Any>) else MrzScannerScreenTextLocalization(),
        introScreen = if (source.containsKey("introScreen")) MrzScannerIntroScreenConfiguration(source["introScreen"] as Map<String, Any>) else MrzScannerIntroScreenConfiguration(),
        finderViewUserGuidance = if (source.containsKey("finderViewUserGuidance")) UserGuidanceConfiguration(source["finderViewUserGuidance"] as Map<String, Any>) else UserGuidanceConfiguration(title = StyledText(text = "?mrzFinderUserGuidance", color = GalleroColor("?sbColorOnPrimary", false))),
        mrzExampleOverlay = if (source.containsKey("mrzExampleOverlay")) MrzFinderLayoutPreset(source["mrzExampleOverlay"] as Map<String, Any>) else TwoLineMrzFinderLayoutPreset(),
        scannerConfiguration = if (source.containsKey("scannerConfiguration")) MrzScannerConfiguration(source["scannerConfiguration"] as Map<String, Any>) else MrzScannerConfiguration(),
    )

    // Nested values are cast to Map<String, Any> or String, so this only works where
    // JsonConverter.toMap gives nested objects as maps. A key that is present but null or of the
    // wrong type throws instead of falling back.
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    // Builds a new screen configuration in which every nested object is replaced by its own copy,
    // unlike copy(), which would share them. The background color is rebuilt from its value. The
    // finder preset is copied with clonePreset, and each preset subclass overrides it to return a
    // new object of its own class. keepScreenOn is copied by value.
    fun clone(): MrzScannerScreenConfiguration = MrzScannerScreenConfiguration(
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
        finderViewUserGuidance = finderViewUserGuidance.clone(),
        mrzExampleOverlay = mrzExampleOverlay.clonePreset(),
        scannerConfiguration = scannerConfiguration.clone(),
    )

    // Writes all eighteen fields under the same names the map constructor reads, so every
    // top-level key is picked up again when the output is passed back in. config is threaded into
    // each nested call except the color.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("palette", palette.toJson(config))
        // GalleroColor.toJson takes no config, so the background color is written the same way for
        // any config.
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
        // The only plain value at this level; it is a Boolean that the map constructor reads back
        // with as Boolean, defaulting to true.
        put("keepScreenOn", keepScreenOn)
        // The localization object is written as a nested JSON object of its own, under the same
        // key the map constructor reads.
        put("localization", localization.toJson(config))
        put("introScreen", introScreen.toJson(config))
        put("finderViewUserGuidance", finderViewUserGuidance.toJson(config))
        // Each preset subclass writes a "_type" tag before its own fields, so the nested object
        // names which preset it holds.
        put("mrzExampleOverlay", mrzExampleOverlay.toJson(config))
        put("scannerConfiguration", scannerConfiguration.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): MrzScannerScreenConfiguration = MrzScannerScreenConfiguration()
    }
}
