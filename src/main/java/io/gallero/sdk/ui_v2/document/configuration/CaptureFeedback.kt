/*
 * Pairs the camera-blink flag with a page-snap feedback mode, and reads, clones and writes them as
 * the other configuration types do.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The feedback on a snapped page: a camera blink and the snap animation.
 */
@Parcelize
data class CaptureFeedback(
    var cameraBlinkEnabled: Boolean = true,
    var snapFeedbackMode: PageSnapFeedbackMode = PageSnapFunnelAnimation(),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        cameraBlinkEnabled = if (source.containsKey("cameraBlinkEnabled")) source["cameraBlinkEnabled"] as Boolean else true,
        snapFeedbackMode = if (source.containsKey("snapFeedbackMode")) PageSnapFeedbackMode.fromJson(source["snapFeedbackMode"] as Map<String, Any>) else PageSnapFunnelAnimation(),
    )

    /**
     * Through the map constructor, snapFeedbackMode goes through PageSnapFeedbackMode.fromJson,
     * which returns the mode to use. A missing mode gives PageSnapFunnelAnimation(), and a missing
     * blink flag gives true.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * The flag is a value and is copied as it is; the mode is copied through its own clone().
     */
    fun clone(): CaptureFeedback = CaptureFeedback(
        cameraBlinkEnabled = cameraBlinkEnabled,
        snapFeedbackMode = snapFeedbackMode.clone(),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("cameraBlinkEnabled", cameraBlinkEnabled)
        put("snapFeedbackMode", snapFeedbackMode.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): CaptureFeedback = CaptureFeedback()
    }
}
