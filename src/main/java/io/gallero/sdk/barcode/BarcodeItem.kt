package io.gallero.sdk.barcode

import android.graphics.Point
import android.os.Parcelable
import android.util.Base64
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.core.ImageRef
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * One barcode found by the scanner. Points are in frame coordinates; rawBytes travel in JSON as
 * one Base64 string.
 */
@Parcelize
data class BarcodeItem(
    /** Decoded text, without the UPC/EAN extension. */
    val text: String,
    val format: BarcodeFormat,
    val rawBytes: ByteArray,
    /** The UPC/EAN extension digits, empty when none was read. */
    val upcEanExtension: String = "",
    /** The barcode's corners. */
    val quad: List<Point> = emptyList(),
    /** The corners including the extension, if any. */
    val extendedQuad: List<Point> = quad,
    /** The order in which the scanner found the barcode. */
    val globalIndex: Int = 0,
    /** The barcode's image, when the scanner was asked to return one. */
    val sourceImage: ImageRef? = null
) : Parcelable {

    /**
     * The map constructor uses getValue for text, format and rawBytes, so a missing key throws;
     * the others fall back to the defaults.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        text = source.getValue("text") as String,
        format = BarcodeFormat.valueOf(source.getValue("format") as String),
        rawBytes = Base64.decode(source.getValue("rawBytes") as String, Base64.NO_WRAP),
        upcEanExtension = (source["upcEanExtension"] as String?) ?: "",
        quad = (source["quad"] as List<Map<String, Any?>>?)?.map { it.toPoint() } ?: emptyList(),
        extendedQuad = ((source["extendedQuad"] ?: source["quad"]) as List<Map<String, Any?>>?)?.map { it.toPoint() }
            ?: emptyList(),
        globalIndex = (source["globalIndex"] as Number?)?.toInt() ?: 0
    )

    /**
     * The byte array, the points and the image are copied, so changing or closing the clone leaves
     * this item unchanged.
     */
    fun clone(): BarcodeItem = copy(
        rawBytes = rawBytes.copyOf(),
        quad = quad.map { Point(it) },
        extendedQuad = extendedQuad.map { Point(it) },
        sourceImage = sourceImage?.clone()
    )

    /**
     * Releases the item's image, if it has one.
     */
    fun close() {
        sourceImage?.close()
    }

    /**
     * Writes the keys the map constructor reads. The item has no images, so config changes nothing.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject()
        .put("text", text)
        .put("format", format.name)
        .put("rawBytes", Base64.encodeToString(rawBytes, Base64.NO_WRAP))
        .put("upcEanExtension", upcEanExtension)
        .put("quad", quad.toJson())
        .put("extendedQuad", extendedQuad.toJson())
        .put("globalIndex", globalIndex)
}

private fun Map<String, Any?>.toPoint() = Point((getValue("x") as Number).toInt(), (getValue("y") as Number).toInt())

private fun List<Point>.toJson() = JSONArray().also { array ->
    forEach { array.put(JSONObject().put("x", it.x).put("y", it.y)) }
}

/**
 * Returns text with applied extension if possible.
 */
val BarcodeItem.textWithExtension: String
    get() = if (upcEanExtension.isNotEmpty()) "$text $upcEanExtension" else text
