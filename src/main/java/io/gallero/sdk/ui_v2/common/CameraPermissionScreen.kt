/*
 * Configures the screen shown while the camera permission is missing. It holds background and icon
 * colors, an icon, two buttons, a title, an explanation and a status bar mode. The default texts
 * are "?" keys that match field names of FennoNexScreenTextLocalization. A key present in the
 * source map replaces the whole nested default with the nested type's own map-parsed defaults. For
 * example, {"closeButton": {}} yields ButtonConfiguration's text "", not
 * "?cameraPermissionCloseButton".
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * What a screen shows while the camera permission is missing: an icon, a title, an
 * explanation, a button asking for the permission and a close button.
 */
@Parcelize
data class CameraPermissionScreen(
    var background: GalleroColor = GalleroColor("?sbColorSurface", false),
    var iconBackground: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    var icon: IconStyle = IconStyle(color = GalleroColor("?sbColorPrimary", false)),
    var closeButton: ButtonConfiguration = ButtonConfiguration(text = "?cameraPermissionCloseButton"),
    var enableCameraButton: ButtonConfiguration = ButtonConfiguration(text = "?cameraPermissionEnableCameraButton"),
    var enableCameraTitle: StyledText = StyledText(text = "?cameraPermissionEnableCameraTitle"),
    var enableCameraExplanation: StyledText = StyledText(text = "?cameraPermissionEnableCameraExplanation", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var statusBarMode: StatusBarMode = StatusBarMode.DARK,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        background = if (source.containsKey("background")) GalleroColor(source["background"] as String, false) else GalleroColor("?sbColorSurface", false),
        iconBackground = if (source.containsKey("iconBackground")) GalleroColor(source["iconBackground"] as String, false) else GalleroColor("?sbColorSurfaceLow", false),
        icon = if (source.containsKey("icon")) IconStyle(source["icon"] as Map<String, Any?>) else IconStyle(color = GalleroColor("?sbColorPrimary", false)),
        closeButton = if (source.containsKey("closeButton")) ButtonConfiguration(source["closeButton"] as Map<String, Any?>) else ButtonConfiguration(text = "?cameraPermissionCloseButton"),
        enableCameraButton = if (source.containsKey("enableCameraButton")) ButtonConfiguration(source["enableCameraButton"] as Map<String, Any?>) else ButtonConfiguration(text = "?cameraPermissionEnableCameraButton"),
        enableCameraTitle = if (source.containsKey("enableCameraTitle")) StyledText(source["enableCameraTitle"] as Map<String, Any?>) else StyledText(text = "?cameraPermissionEnableCameraTitle"),
        enableCameraExplanation = if (source.containsKey("enableCameraExplanation")) StyledText(source["enableCameraExplanation"] as Map<String, Any?>) else StyledText(text = "?cameraPermissionEnableCameraExplanation", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        statusBarMode = if (source.containsKey("statusBarMode")) StatusBarMode.fromJson(source["statusBarMode"] as String) else StatusBarMode.DARK,
    )

    /**
     * Runs the map constructor on JsonConverter.toMap(json). A partial enableCameraExplanation
     * object likewise loses both the "?cameraPermissionEnableCameraExplanation" text and the
     * "?sbColorOnSurfaceVariant" color given here, because StyledText's map constructor fills the
     * gaps instead.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Copies both colors by rebuilding GalleroColor from value and delegates the icon, buttons and
     * texts to their own clone methods. statusBarMode is an enum constant, so sharing it is
     * enough.
     */
    fun clone(): CameraPermissionScreen = CameraPermissionScreen(
        background = GalleroColor(background.value),
        iconBackground = GalleroColor(iconBackground.value),
        icon = icon.clone(),
        closeButton = closeButton.clone(),
        enableCameraButton = enableCameraButton.clone(),
        enableCameraTitle = enableCameraTitle.clone(),
        enableCameraExplanation = enableCameraExplanation.clone(),
        statusBarMode = statusBarMode,
    )

    /**
     * Writes every field under the key the map constructor checks, so serialized output read back
     * sets all eight fields from the JSON and none from defaults.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("background", background.toJson())
        put("iconBackground", iconBackground.toJson())
        // Nested objects receive the caller's config, so one setting controls the serialization of
        // the whole screen tree.
        put("icon", icon.toJson(config))
        put("closeButton", closeButton.toJson(config))
        put("enableCameraButton", enableCameraButton.toJson(config))
        put("enableCameraTitle", enableCameraTitle.toJson(config))
        put("enableCameraExplanation", enableCameraExplanation.toJson(config))
        // The status bar mode is written through StatusBarMode.toJson and read back with
        // StatusBarMode.fromJson as a String.
        put("statusBarMode", statusBarMode.toJson())
    }

    companion object {
        @JvmStatic
        fun default(): CameraPermissionScreen = CameraPermissionScreen()
    }
}
