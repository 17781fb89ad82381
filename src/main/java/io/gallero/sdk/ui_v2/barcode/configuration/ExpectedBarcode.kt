/*
 * Describes one barcode value that the find-and-pick mode expects, with its title, image and
 * count. It moves that value between a map or JSONObject, a copy and JSON. Both secondary
 * constructors end in the primary one, and toJson writes the same four keys the map constructor
 * reads.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A barcode the find-and-pick mode is looking for, and how many of it.
 */
@Parcelize
data class ExpectedBarcode(
    var barcodeValue: String = "",
    var title: String? = null,
    var image: String = "BARCODE_IMAGE",
    var count: Int = 1,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        barcodeValue = if (source.containsKey("barcodeValue")) source["barcodeValue"] as String else "",
        title = if (source.containsKey("title")) source["title"]?.takeIf { it != JSONObject.NULL }?.let { it as String } else null,
        image = if (source.containsKey("image")) source["image"] as String else "BARCODE_IMAGE",
        count = if (source.containsKey("count")) (source["count"] as Number).toInt() else 1,
    )

    /**
     * A missing title gives null, and so does a title of null or JSONObject.NULL. Count goes
     * through Number.toInt, so 2.9 becomes 2. Any other present key of the wrong type, or holding
     * null, makes its cast throw.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * All four fields are immutable values, so a new instance with the same fields is independent
     * of this one.
     */
    fun clone(): ExpectedBarcode = ExpectedBarcode(
        barcodeValue = barcodeValue,
        title = title,
        image = image,
        count = count,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("barcodeValue", barcodeValue)
        // JSONObject.put with a null value removes the key, so a null title is written as
        // JSONObject.NULL, which the map constructor turns back into null.
        put("title", title ?: JSONObject.NULL)
        put("image", image)
        put("count", count)
    }

    companion object {
        @JvmStatic
        fun default(): ExpectedBarcode = ExpectedBarcode()
    }
}
