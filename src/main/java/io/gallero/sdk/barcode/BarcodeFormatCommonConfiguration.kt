/*
 * Holds the settings applied to each format in formats and converts them to and from a
 * string-keyed map and JSON. The map constructor turns the "formats" strings into BarcodeFormat
 * values one by one with BarcodeFormat.fromJson, and reads "gs1Handling" through
 * Gs1Handling.fromJson. toJson writes both back through their toJson, with formats as a JSONArray
 * in list order. clone gives the copy its own formats list, so the copy and this instance share no
 * list.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * The settings used for every format in formats that no format-specific configuration covers.
 */
data class BarcodeFormatCommonConfiguration(
    /** Only barcodes whose text matches this regular expression are returned; empty accepts all. */
    var barcodesRegexFilter: String = "",
    var minimumSizeScore: Double = 0.0,
    var minimum1DBarcodesQuietZone: Int = 6,
    var stripCheckDigits: Boolean = false,
    var minimumTextLength: Int = 0,
    /** 0 sets no upper limit. */
    var maximumTextLength: Int = 0,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    var validateChecksums: Boolean = false,
    var formats: List<BarcodeFormat> = BarcodeFormats.common
) : BarcodeFormatConfigurationBase() {

    companion object {
        @JvmStatic
        fun default(): BarcodeFormatCommonConfiguration = BarcodeFormatCommonConfiguration()
    }

    /**
     * Must equal the case matched in BarcodeFormatConfigurationBase's invoke, or toJson output
     * cannot be read back.
     */
    override val _type: String = "BarcodeFormatCommonConfiguration"

    /**
     * Missing keys keep the constructor defaults; a present key of the wrong type fails its cast.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        barcodesRegexFilter = if (!source.containsKey("barcodesRegexFilter")) "" else (source["barcodesRegexFilter"] as String),
        minimumSizeScore = if (!source.containsKey("minimumSizeScore")) 0.0 else (source["minimumSizeScore"] as Number).toDouble(),
        minimum1DBarcodesQuietZone = if (!source.containsKey("minimum1DBarcodesQuietZone")) 6 else (source["minimum1DBarcodesQuietZone"] as Number).toInt(),
        stripCheckDigits = if (!source.containsKey("stripCheckDigits")) false else (source["stripCheckDigits"] as Boolean),
        minimumTextLength = if (!source.containsKey("minimumTextLength")) 0 else (source["minimumTextLength"] as Number).toInt(),
        maximumTextLength = if (!source.containsKey("maximumTextLength")) 0 else (source["maximumTextLength"] as Number).toInt(),
        gs1Handling = if (!source.containsKey("gs1Handling")) Gs1Handling.PARSE else Gs1Handling.fromJson(source["gs1Handling"] as String),
        validateChecksums = if (!source.containsKey("validateChecksums")) false else (source["validateChecksums"] as Boolean),
        formats = if (!source.containsKey("formats")) BarcodeFormats.common else (source["formats"] as List<String>).map { BarcodeFormat.fromJson(it) }
    )

    /**
     * formats is the only field that holds a list; a plain copy would share the same list object,
     * including the shared BarcodeFormats.common default. toList gives the clone its own list, so
     * a caller that casts it to MutableList and edits it does not change this instance.
     */
    override fun clone(): BarcodeFormatCommonConfiguration = copy(formats = formats.toList())

    /**
     * config is not read. Each enum goes through its own toJson, the form the map constructor
     * reads back with fromJson.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject()
        .put("_type", _type)
        .put("barcodesRegexFilter", barcodesRegexFilter)
        .put("minimumSizeScore", minimumSizeScore)
        .put("minimum1DBarcodesQuietZone", minimum1DBarcodesQuietZone)
        .put("stripCheckDigits", stripCheckDigits)
        .put("minimumTextLength", minimumTextLength)
        .put("maximumTextLength", maximumTextLength)
        .put("gs1Handling", gs1Handling.toJson())
        .put("validateChecksums", validateChecksums)
        .put("formats", JSONArray(formats.map { it.toJson() }))
}
