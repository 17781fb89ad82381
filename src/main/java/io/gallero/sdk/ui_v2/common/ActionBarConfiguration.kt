/*
 * Configures three round buttons of a camera screen, each a RoundButton. Instances are built from
 * a map or JSON, and any absent key gets a fresh default RoundButton. clone and toJson both
 * delegate to each button, so changes to how RoundButton copies or serializes carry through here.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The round buttons under the camera: flash, zoom and camera switch.
 */
@Parcelize
data class ActionBarConfiguration(
    var flashButton: RoundButton = RoundButton(),
    var zoomButton: RoundButton = RoundButton(),
    var flipCameraButton: RoundButton = RoundButton(),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        flashButton = if (source.containsKey("flashButton")) RoundButton(source["flashButton"] as Map<String, Any>) else RoundButton(),
        zoomButton = if (source.containsKey("zoomButton")) RoundButton(source["zoomButton"] as Map<String, Any>) else RoundButton(),
        flipCameraButton = if (source.containsKey("flipCameraButton")) RoundButton(source["flipCameraButton"] as Map<String, Any>) else RoundButton(),
    )

    /**
     * Goes through JsonConverter.toMap into the map constructor; each present key must hold a
     * nested map, which is passed to RoundButton's own map constructor.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Calls clone on each button instead of passing the same references, so editing a button on
     * the copy does not reach the original through a shared object.
     */
    fun clone(): ActionBarConfiguration = ActionBarConfiguration(
        flashButton = flashButton.clone(),
        zoomButton = zoomButton.clone(),
        flipCameraButton = flipCameraButton.clone(),
    )

    /**
     * Passes the caller's config down to every button, so one setting governs the whole nested
     * serialization.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("flashButton", flashButton.toJson(config))
        put("zoomButton", zoomButton.toJson(config))
        put("flipCameraButton", flipCameraButton.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): ActionBarConfiguration = ActionBarConfiguration()
    }
}
