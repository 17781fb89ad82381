/*
 * Holds the three strings a mapped barcode shows, each defaulting to an empty string. The map
 * constructor casts each present value to String, and toJson writes the strings back under the
 * same three keys.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * What the host app maps a scanned barcode to: its title, subtitle and image.
 */
@Parcelize
data class BarcodeMappedData(
    var title: String = "",
    var subtitle: String = "",
    var barcodeImage: String = "",
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) source["title"] as String else "",
        subtitle = if (source.containsKey("subtitle")) source["subtitle"] as String else "",
        barcodeImage = if (source.containsKey("barcodeImage")) source["barcodeImage"] as String else "",
    )

    /**
     * A present key holding a non-string value, null included, makes the cast in the map
     * constructor throw.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * All three fields are immutable strings, so a field-by-field copy gives an independent
     * object.
     */
    fun clone(): BarcodeMappedData = BarcodeMappedData(
        title = title,
        subtitle = subtitle,
        barcodeImage = barcodeImage,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("title", title)
        put("subtitle", subtitle)
        put("barcodeImage", barcodeImage)
    }

    companion object {
        @JvmStatic
        fun default(): BarcodeMappedData = BarcodeMappedData()
    }
}
