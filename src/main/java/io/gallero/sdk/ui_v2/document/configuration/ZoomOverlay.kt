/*
 * Holds the zoom overlay's backdrop color and close button. It is read from a map or JSONObject,
 * with a default for each absent key, and toJson writes it back under the same two keys.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The overlay showing one page zoomed in.
 */
@Parcelize
data class ZoomOverlay(
    var overlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var closeButton: ButtonConfiguration = ButtonConfiguration(text = "?reviewZoomOverlayCloseButton"),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        overlayColor = if (source.containsKey("overlayColor")) GalleroColor(source["overlayColor"] as String, false) else GalleroColor("?sbColorModalOverlay", false),
        closeButton = if (source.containsKey("closeButton")) ButtonConfiguration(source["closeButton"] as Map<String, Any>) else ButtonConfiguration(text = "?reviewZoomOverlayCloseButton"),
    )

    /**
     * The nested closeButton must arrive as a map, or the cast in the map constructor throws.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * The color is rebuilt and the button cloned, so the copy's button is a different object from
     * the original's.
     */
    fun clone(): ZoomOverlay = ZoomOverlay(
        overlayColor = GalleroColor(overlayColor.value),
        closeButton = closeButton.clone(),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("overlayColor", overlayColor.toJson())
        // Only the button receives the config; the color serializes on its own.
        put("closeButton", closeButton.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): ZoomOverlay = ZoomOverlay()
    }
}
