/*
 * Holds the preview and shutter button settings of the camera's bottom bar. It is built from a map
 * or JSONObject, cloned, and written back to JSON field by field.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The bar under the document camera.
 */
@Parcelize
data class CameraBottomBar(
    var previewButton: PreviewButton = PagePreviewMode(),
    var shutterButton: ShutterButton = ShutterButton(),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        previewButton = if (source.containsKey("previewButton")) PreviewButton.fromJson(source["previewButton"] as Map<String, Any>) else PagePreviewMode(),
        shutterButton = if (source.containsKey("shutterButton")) ShutterButton(source["shutterButton"] as Map<String, Any>) else ShutterButton(),
    )

    /**
     * Passes the converted map to the map constructor. There, previewButton goes through
     * PreviewButton.fromJson, which returns the PreviewButton to use, while shutterButton is built
     * by its own map constructor.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Each nested button is copied through its own clone() rather than passed along.
     */
    fun clone(): CameraBottomBar = CameraBottomBar(
        previewButton = previewButton.clone(),
        shutterButton = shutterButton.clone(),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("previewButton", previewButton.toJson(config))
        put("shutterButton", shutterButton.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default(): CameraBottomBar = CameraBottomBar()
    }
}
