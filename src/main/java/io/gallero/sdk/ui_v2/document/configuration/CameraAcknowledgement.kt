package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.process.DocumentQuality
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Whether and when a snapped page is shown for the user to accept, and the quality a page must reach.
 */
@Parcelize
data class CameraAcknowledgement(
    var acknowledgementMode: AcknowledgementMode = AcknowledgementMode.ALWAYS,
    var minimumQuality: DocumentQuality = DocumentQuality.REASONABLE,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        acknowledgementMode = if (source.containsKey("acknowledgementMode")) AcknowledgementMode.fromJson(source["acknowledgementMode"] as String) else AcknowledgementMode.ALWAYS,
        minimumQuality = if (source.containsKey("minimumQuality")) DocumentQuality.valueOf(source["minimumQuality"] as String) else DocumentQuality.REASONABLE,
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    fun clone(): CameraAcknowledgement = CameraAcknowledgement(
        acknowledgementMode = acknowledgementMode,
        minimumQuality = minimumQuality,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("acknowledgementMode", acknowledgementMode.toJson())
        put("minimumQuality", minimumQuality.name)
    }

    companion object {
        @JvmStatic
        fun default(): CameraAcknowledgement = CameraAcknowledgement()
    }
}
