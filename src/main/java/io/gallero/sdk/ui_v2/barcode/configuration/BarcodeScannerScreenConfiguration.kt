/*
 * Gathers everything the barcode scanner screen is configured with: palette, texts, bars, camera,
 * view finder, guidance, sound and vibration, timeouts, the permission screen, the use case and
 * the scanner settings. A map or JSONObject supplies any subset of the fifteen top-level keys.
 * Each present value is handed to that part's own map constructor, or, for useCase, to
 * BarcodeUseCase.fromJson; missing keys keep their defaults. The default top bar title and user
 * guidance texts are '?' keys that match fields of BarcodeTextLocalization. toJson writes the
 * parts back under the same keys, and clone copies each part.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.ActionBarConfiguration
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.Sound
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.Timeouts
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.Vibration
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The barcode scanner screen, built from the JSON a caller sends.
 */
@Parcelize
data class BarcodeScannerScreenConfiguration(
    var palette: Palette = Palette(),
    var localization: BarcodeTextLocalization = BarcodeTextLocalization(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var topBar: TopBarConfiguration = TopBarConfiguration(title = StyledText(text = "?barcodeTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false))),
    var actionBar: ActionBarConfiguration = ActionBarConfiguration(),
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(),
    var viewFinder: ViewFinderConfiguration = ViewFinderConfiguration(),
    var userGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(title = StyledText(text = "?barcodeUserGuidance", color = GalleroColor("?sbColorOnPrimary", false))),
    var sound: Sound = Sound(),
    var vibration: Vibration = Vibration(),
    var timeouts: Timeouts = Timeouts(),
    var keepScreenOn: Boolean = true,
    var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(),
    var useCase: BarcodeUseCase = SingleScanningMode(),
    var scannerConfiguration: BarcodeScannerConfiguration = BarcodeScannerConfiguration(),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        palette = if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any>) else Palette(),
        localization = if (source.containsKey("localization")) BarcodeTextLocalization(source["localization"] as Map<String, Any>) else BarcodeTextLocalization(),
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurfaceLow", false),
        topBar = if (source.containsKey("topBar")) TopBarConfiguration(source["topBar"] as Map<String, Any>) else TopBarConfiguration(title = StyledText(text = "?barcodeTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false))),
        actionBar = if (source.containsKey("actionBar")) ActionBarConfiguration(source["actionBar"] as Map<String, Any>) else ActionBarConfiguration(),
        cameraConfiguration = if (source.containsKey("cameraConfiguration")) CameraConfiguration(source["cameraConfiguration"] as Map<String, Any>) else CameraConfiguration(),
        viewFinder = if (source.containsKey("viewFinder")) ViewFinderConfiguration(source["viewFinder"] as Map<String, Any>) else ViewFinderConfiguration(),
        userGuidance = if (source.containsKey("userGuidance")) UserGuidanceConfiguration(source["userGuidance"] as Map<String, Any>) else UserGuidanceConfiguration(title = StyledText(text = "?barcodeUserGuidance", color = GalleroColor("?sbColorOnPrimary", false))),
        sound = if (source.containsKey("sound")) Sound(source["sound"] as Map<String, Any>) else Sound(),
        vibration = if (source.containsKey("vibration")) Vibration(source["vibration"] as Map<String, Any>) else Vibration(),
        timeouts = if (source.containsKey("timeouts")) Timeouts(source["timeouts"] as Map<String, Any>) else Timeouts(),
        keepScreenOn = if (source.containsKey("keepScreenOn")) source["keepScreenOn"] as Boolean else true,
        cameraPermission = if (source.containsKey("cameraPermission")) CameraPermissionScreen(source["cameraPermission"] as Map<String, Any>) else CameraPermissionScreen(),
        useCase = if (source.containsKey("useCase")) BarcodeUseCase.fromJson(source["useCase"] as Map<String, Any>) else SingleScanningMode(),
        scannerConfiguration = if (source.containsKey("scannerConfiguration")) BarcodeScannerConfiguration(source["scannerConfiguration"] as Map<String, Any>) else BarcodeScannerConfiguration(),
    )

    /**
     * The whole tree is converted once into nested maps by JsonConverter.toMap, and each part then
     * reads its own sub-map. A present key holding the wrong type, such as a string where a map is
     * expected, makes that cast throw.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * backgroundColor is rebuilt from its value with the one-argument constructor instead of being
     * cloned. Every other object part goes through its own clone(), and keepScreenOn is copied as
     * a Boolean.
     */
    fun clone(): BarcodeScannerScreenConfiguration = BarcodeScannerScreenConfiguration(
        palette = palette.clone(),
        localization = localization.clone(),
        backgroundColor = GalleroColor(backgroundColor.value),
        topBar = topBar.clone(),
        actionBar = actionBar.clone(),
        cameraConfiguration = cameraConfiguration.clone(),
        viewFinder = viewFinder.clone(),
        userGuidance = userGuidance.clone(),
        sound = sound.clone(),
        vibration = vibration.clone(),
        timeouts = timeouts.clone(),
        keepScreenOn = keepScreenOn,
        cameraPermission = cameraPermission.clone(),
        useCase = useCase.clone(),
        scannerConfiguration = scannerConfiguration.clone(),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // The same config is passed to every nested toJson except the colour's, which takes none.
        put("palette", palette.toJson(config))
        put("localization", localization.toJson(config))
        // The map constructor reads this key back as a plain string and wraps it as
        // GalleroColor(value, false).
        put("backgroundColor", backgroundColor.toJson())
        put("topBar", topBar.toJson(config))
        put("actionBar", actionBar.toJson(config))
        put("cameraConfiguration", cameraConfiguration.toJson(config))
        put("viewFinder", viewFinder.toJson(config))
        put("userGuidance", userGuidance.toJson(config))
        put("sound", sound.toJson(config))
        put("vibration", vibration.toJson(config))
        put("timeouts", timeouts.toJson(config))
        // keepScreenOn is the only plain Boolean at this level, and it defaults to true when the
        // key is absent.
        put("keepScreenOn", keepScreenOn)
        put("cameraPermission", cameraPermission.toJson(config))
        // The field's declared type is BarcodeUseCase and its default is SingleScanningMode, so
        // reading goes through BarcodeUseCase.fromJson instead of a constructor. Writing goes
        // through the value's own toJson.
        put("useCase", useCase.toJson(config))
        // The scanner settings are nested as one object under this key, and
        // BarcodeScannerConfiguration's map constructor reads them back.
        put("scannerConfiguration", scannerConfiguration.toJson(config))
    }

    companion object {
        /**
         * Returns a new all-default configuration, reachable from Java as a static method.
         */
        @JvmStatic
        fun default(): BarcodeScannerScreenConfiguration = BarcodeScannerScreenConfiguration()
    }
}
