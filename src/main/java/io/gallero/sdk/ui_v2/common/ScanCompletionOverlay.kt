/*
 * Holds the completion overlay's message, icon colour, background colour and display timeout. The
 * map, JSONObject, clone and toJson forms all use the same four keys.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The overlay shown once a scan has completed: a check mark and a message.
 */
@Parcelize
data class ScanCompletionOverlay(
    var message: StyledText = StyledText(text = "?completionOverlaySuccessMessage", color = GalleroColor("?sbColorOnPrimary", false)),
    var iconColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
    var overlayBackgroundColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var timeout: Long = 1000L,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        message = if (source.containsKey("message")) StyledText(source["message"] as Map<String, Any?>) else StyledText(text = "?completionOverlaySuccessMessage", color = GalleroColor("?sbColorOnPrimary", false)),
        iconColor = if (source.containsKey("iconColor")) GalleroColor(source["iconColor"] as String, false) else GalleroColor("?sbColorOnPrimary", false),
        overlayBackgroundColor = if (source.containsKey("overlayBackgroundColor")) GalleroColor(source["overlayBackgroundColor"] as String, false) else GalleroColor("?sbColorModalOverlay", false),
        timeout = if (source.containsKey("timeout")) (source["timeout"] as Number).toLong() else 1000L,
    )

    /**
     * A present "message" map is read by StyledText's own constructor, whose defaults differ from
     * this class's default message. For example, {"message": {"visible": false}} yields text ""
     * and colour "?sbColorOnSurface", not "?completionOverlaySuccessMessage" and
     * "?sbColorOnPrimary". "timeout" goes through Number.toLong(), so 1500.9 becomes 1500.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * message.clone() gives a separate StyledText, so editing the copy's message leaves this one
     * as it is.
     */
    fun clone(): ScanCompletionOverlay = ScanCompletionOverlay(
        message = message.clone(),
        iconColor = GalleroColor(iconColor.value),
        overlayBackgroundColor = GalleroColor(overlayBackgroundColor.value),
        timeout = timeout,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("message", message.toJson(config))
        put("iconColor", iconColor.toJson())
        put("overlayBackgroundColor", overlayBackgroundColor.toJson())
        // Stored as the same Long that was read; no unit conversion happens on either side.
        put("timeout", timeout)
    }

    companion object {
        @JvmStatic
        fun default(): ScanCompletionOverlay = ScanCompletionOverlay()
    }
}
