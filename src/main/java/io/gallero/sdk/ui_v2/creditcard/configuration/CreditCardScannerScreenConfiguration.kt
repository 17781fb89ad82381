/*
 * Gathers every setting of the credit card scanner screen into one object: palette and background
 * colour, top bar and its intro button, guidance texts, camera permission screen, action bar,
 * finder, completion overlays, sound, vibration, camera settings, texts, the introduction sheet,
 * scan progress, the incomplete-data timeout, and the scanner's own
 * CreditCardScannerConfiguration. A caller builds it from the defaults, a map or a JSONObject. The
 * map constructor, clone and toJson cover the same twenty-one keys, each delegating to the nested
 * type's own constructor, clone or toJson. For Parcelable, scannerConfiguration goes through
 * CreditCardScannerConfigurationParceler, which carries it as a JSON string.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.creditcard.CreditCardScannerConfiguration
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
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import org.json.JSONObject

/**
 * The credit card scanner screen, built from the JSON a caller sends.
 */
@Parcelize
data class CreditCardScannerScreenConfiguration(
    var palette: Palette = Palette(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var topBar: TopBarConfiguration = TopBarConfiguration(title = StyledText(text = "?creditCardTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false))),
    var topBarOpenIntroScreenButton: IconButton = IconButton(accessibilityDescription = "?creditCardIntroOpenButton"),
    var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(title = StyledText(text = "?creditCardTopUserGuidance", color = GalleroColor("?sbColorOnPrimary", false))),
    var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(),
    var actionBar: ActionBarConfiguration = ActionBarConfiguration(),
    var viewFinder: ViewFinderConfiguration = ViewFinderConfiguration(),
    var successOverlay: ScanCompletionOverlay = ScanCompletionOverlay(),
    var sound: Sound = Sound(),
    var vibration: Vibration = Vibration(),
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(),
    var keepScreenOn: Boolean = true,
    var localization: CreditCardScannerScreenTextLocalization = CreditCardScannerScreenTextLocalization(),
    var introScreen: CreditCardScannerIntroScreenConfiguration = CreditCardScannerIntroScreenConfiguration(),
    var scanStatusUserGuidance: CreditCardUserGuidanceConfiguration = CreditCardUserGuidanceConfiguration(),
    var scanningProgress: CreditCardScanningProgressConfiguration = CreditCardScanningProgressConfiguration(),
    var incompleteDataOverlay: ScanCompletionOverlay = ScanCompletionOverlay(message = StyledText(text = "?creditCardIncompleteData", color = GalleroColor("?sbColorOnPrimary", false))),
    var scanIncompleteDataTimeout: Long = 3000L,
    var exampleOverlayVisible: Boolean = true,
    @TypeParceler<CreditCardScannerConfiguration, CreditCardScannerConfigurationParceler>()
    var scannerConfiguration: CreditCardScannerConfiguration = CreditCardScannerConfiguration(),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        palette = if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any>) else Palette(),
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurfaceLow", false),
        topBar = if (source.containsKey("topBar")) TopBarConfiguration(source["topBar"] as Map<String, Any>) else TopBarConfiguration(title = StyledText(text = "?creditCardTopBarTitle", color = GalleroColor("?sbColorOnPrimary", false))),
        topBarOpenIntroScreenButton = if (source.containsKey("topBarOpenIntroScreenButton")) IconButton(source["topBarOpenIntroScreenButton"] as Map<String, Any>) else IconButton(accessibilityDescription = "?creditCardIntroOpenButton"),
        topUserGuidance = if (source.containsKey("topUserGuidance")) UserGuidanceConfiguration(source["topUserGuidance"] as Map<String, Any>) else UserGuidanceConfiguration(title = StyledText(text = "?creditCardTopUserGuidance", color = GalleroColor("?sbColorOnPrimary", false))),
        cameraPermission = if (source.containsKey("cameraPermission")) CameraPermissionScreen(source["cameraPermission"] as Map<String, Any>) else CameraPermissionScreen(),
        actionBar = if (source.containsKey("actionBar")) ActionBarConfiguration(source["actionBar"] as Map<String, Any>) else ActionBarConfiguration(),
        viewFinder = if (source.containsKey("viewFinder")) ViewFinderConfiguration(source["viewFinder"] as Map<String, Any>) else ViewFinderConfiguration(),
        successOverlay = if (source.containsKey("successOverlay")) ScanCompletionOverlay(source["successOverlay"] as Map<String, Any>) else ScanCompletionOverlay(),
        sound = if (source.containsKey("sound")) Sound(source["sound"] as Map<String, Any>) else Sound(),
        vibration = if (source.containsKey("vibration")) Vibration(source["vibration"] as Map<String, Any>) else Vibration(),
        cameraConfiguration = if (source.containsKey("cameraConfiguration")) CameraConfiguration(source["cameraConfiguration"] as Map<String, Any>) else CameraConfiguration(),
        keepScreenOn = if (source.containsKey("keepScreenOn")) source["keepScreenOn"] as Boolean else true,
        localization = if (source.containsKey("localization")) CreditCardScannerScreenTextLocalization(source["localization"] as Map<String, Any>) else CreditCardScannerScreenTextLocalization(),
        introScreen = if (source.containsKey("introScreen")) CreditCardScannerIntroScreenConfiguration(source["introScreen"] as Map<String, Any>) else CreditCardScannerIntroScreenConfiguration(),
        scanStatusUserGuidance = if (source.containsKey("scanStatusUserGuidance")) CreditCardUserGuidanceConfiguration(source["scanStatusUserGuidance"] as Map<String, Any>) else CreditCardUserGuidanceConfiguration(),
        scanningProgress = if (source.containsKey("scanningProgress")) CreditCardScanningProgressConfiguration(source["scanningProgress"] as Map<String, Any>) else CreditCardScanningProgressConfiguration(),
        incompleteDataOverlay = if (source.containsKey("incompleteDataOverlay")) ScanCompletionOverlay(source["incompleteDataOverlay"] as Map<String, Any>) else ScanCompletionOverlay(message = StyledText(text = "?creditCardIncompleteData", color = GalleroColor("?sbColorOnPrimary", false))),
        scanIncompleteDataTimeout = if (source.containsKey("scanIncompleteDataTimeout")) (source["scanIncompleteDataTimeout"] as Number).toLong() else 3000L,
        exampleOverlayVisible = if (source.containsKey("exampleOverlayVisible")) source["exampleOverlayVisible"] as Boolean else true,
        scannerConfiguration = if (source.containsKey("scannerConfiguration")) CreditCardScannerConfiguration(source["scannerConfiguration"] as Map<String, Any>) else CreditCardScannerConfiguration(),
    )

    // The JSONObject is passed through JsonConverter.toMap and then read by the map constructor.
    // Each key is optional, but a present key must hold the right type: a null value, or for
    // example a string for keepScreenOn, throws instead of falling back. scanIncompleteDataTimeout
    // accepts any Number and is cut to a Long, so 2500.9 becomes 2500; a missing key gives 3000.
    // Nested maps go to the nested constructors, so an error deep inside, such as an unknown intro
    // image "_type", fails the whole screen.
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    // Builds a new screen configuration field by field. Nested objects, including
    // scannerConfiguration, are rebuilt through their clone methods, and backgroundColor through a
    // new GalleroColor made from its value. keepScreenOn, scanIncompleteDataTimeout and
    // exampleOverlayVisible are passed as they are. A field added to the constructor must also be
    // added here, or the clone gets that field's default instead.
    fun clone(): CreditCardScannerScreenConfiguration = CreditCardScannerScreenConfiguration(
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
        incompleteDataOverlay = incompleteDataOverlay.clone(),
        scanIncompleteDataTimeout = scanIncompleteDataTimeout,
        exampleOverlayVisible = exampleOverlayVisible,
        scannerConfiguration = scannerConfiguration.clone(),
    )

    // Writes each field under the key the map constructor reads. The config is passed down to
    // every nested toJson except backgroundColor's, which takes none. A field left out here would
    // come back as its default after passing through this JSON and the JSONObject constructor.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("palette", palette.toJson(config))
        put("backgroundColor", backgroundColor.toJson())
        put("topBar", topBar.toJson(config))
        put("topBarOpenIntroScreenButton", topBarOpenIntroScreenButton.toJson(config))
        put("topUserGuidance", topUserGuidance.toJson(config))
        put("cameraPermission", cameraPermission.toJson(config))
        put("actionBar", actionBar.toJson(config))
        // The finder's JSON includes its "_type" tag. The map constructor here ignores it, because
        // it always builds a ViewFinderConfiguration.
        put("viewFinder", viewFinder.toJson(config))
        put("successOverlay", successOverlay.toJson(config))
        put("sound", sound.toJson(config))
        put("vibration", vibration.toJson(config))
        put("cameraConfiguration", cameraConfiguration.toJson(config))
        put("keepScreenOn", keepScreenOn)
        put("localization", localization.toJson(config))
        put("introScreen", introScreen.toJson(config))
        put("scanStatusUserGuidance", scanStatusUserGuidance.toJson(config))
        put("scanningProgress", scanningProgress.toJson(config))
        // incompleteDataOverlay is the same ScanCompletionOverlay type as successOverlay. The two
        // differ only in their default message, which here is "?creditCardIncompleteData".
        put("incompleteDataOverlay", incompleteDataOverlay.toJson(config))
        // Written as a Long. The map constructor reads it back through Number.toLong, so it makes
        // no difference whether JSON parsing yields an Int or a Long.
        put("scanIncompleteDataTimeout", scanIncompleteDataTimeout)
        put("exampleOverlayVisible", exampleOverlayVisible)
        // Here scannerConfiguration.toJson receives the config, whereas the parceler below calls
        // toJson with no arguments.
        put("scannerConfiguration", scannerConfiguration.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): CreditCardScannerScreenConfiguration = CreditCardScannerScreenConfiguration()
    }
}

/** Parcels the CreditCardScannerConfiguration as its JSON, as it is not Parcelable itself. */
internal object CreditCardScannerConfigurationParceler : Parceler<CreditCardScannerConfiguration> {
    /**
     * Reads the string stored by write and rebuilds the scanner configuration through its
     * JSONObject constructor. The parcel must be read at the same position write used. A null
     * string throws NullPointerException through !!, and a string that is not valid JSON makes
     * JSONObject throw JSONException.
     */
    override fun create(parcel: Parcel): CreditCardScannerConfiguration = CreditCardScannerConfiguration(JSONObject(parcel.readString()!!))

    /**
     * Stores the whole scanner configuration as a single string holding its JSON. Anything that
     * toJson leaves out is not carried across the parcel.
     */
    override fun CreditCardScannerConfiguration.write(parcel: Parcel, flags: Int) {
        parcel.writeString(toJson().toString())
    }
}
