/*
 * Holds the scan settings for the 2-of-5 barcode family and moves them between a string-keyed map,
 * a copy and JSON. BarcodeFormatConfigurationBase's invoke reaches the map constructor when
 * "_type" names this class. The constructor reads each key only when it is present, so a partial
 * map keeps the other defaults. toJson writes "_type" first and then every field under the key the
 * constructor reads. A map with the same content as that output therefore gives back the same
 * values.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * The settings for the 2-of-5 family: each allow flag turns one variant on.
 */
data class BarcodeFormatCode2Of5Configuration(
    /** Only barcodes whose text matches this regular expression are returned; empty accepts all. */
    var barcodesRegexFilter: String = "",
    var minimumSizeScore: Double = 0.0,
    var minimum1DBarcodesQuietZone: Int = 6,
    var stripCheckDigits: Boolean = false,
    var minimumTextLength: Int = 0,
    /** 0 sets no upper limit. */
    var maximumTextLength: Int = 0,
    var allowIATA: Boolean = false,
    var allowCode25: Boolean = false,
    var allowIndustrial: Boolean = false,
    var allowID: Boolean = false
) : BarcodeFormatConfigurationBase() {

    /**
     * This string must equal the case that BarcodeFormatConfigurationBase's invoke matches, or
     * JSON written by toJson can no longer be read back. As a body property rather than a
     * constructor parameter, it takes no part in the data class's equals, hashCode or copy.
     */
    override val _type: String = "BarcodeFormatCode2Of5Configuration"

    /**
     * Missing keys keep the constructor defaults; a present key of the wrong type fails its cast.
     */
    constructor(source: Map<String, Any?>) : this(
        barcodesRegexFilter = if (!source.containsKey("barcodesRegexFilter")) "" else (source["barcodesRegexFilter"] as String),
        minimumSizeScore = if (!source.containsKey("minimumSizeScore")) 0.0 else (source["minimumSizeScore"] as Number).toDouble(),
        minimum1DBarcodesQuietZone = if (!source.containsKey("minimum1DBarcodesQuietZone")) 6 else (source["minimum1DBarcodesQuietZone"] as Number).toInt(),
        stripCheckDigits = if (!source.containsKey("stripCheckDigits")) false else (source["stripCheckDigits"] as Boolean),
        minimumTextLength = if (!source.containsKey("minimumTextLength")) 0 else (source["minimumTextLength"] as Number).toInt(),
        maximumTextLength = if (!source.containsKey("maximumTextLength")) 0 else (source["maximumTextLength"] as Number).toInt(),
        allowIATA = if (!source.containsKey("allowIATA")) false else (source["allowIATA"] as Boolean),
        allowCode25 = if (!source.containsKey("allowCode25")) false else (source["allowCode25"] as Boolean),
        allowIndustrial = if (!source.containsKey("allowIndustrial")) false else (source["allowIndustrial"] as Boolean),
        allowID = if (!source.containsKey("allowID")) false else (source["allowID"] as Boolean)
    )

    /**
     * Every field is a String, number or Boolean, and none of these can be changed in place. The
     * plain data class copy is therefore an independent clone: setting a var on the copy leaves
     * this instance unchanged.
     */
    override fun clone(): BarcodeFormatCode2Of5Configuration = copy()

    /**
     * config is not read. minimumSizeScore goes out as a Double, and the map constructor accepts
     * any Number for it. Integer values written here come back through toInt.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject()
        .put("_type", _type)
        .put("barcodesRegexFilter", barcodesRegexFilter)
        .put("minimumSizeScore", minimumSizeScore)
        .put("minimum1DBarcodesQuietZone", minimum1DBarcodesQuietZone)
        .put("stripCheckDigits", stripCheckDigits)
        .put("minimumTextLength", minimumTextLength)
        .put("maximumTextLength", maximumTextLength)
        .put("allowIATA", allowIATA)
        .put("allowCode25", allowCode25)
        .put("allowIndustrial", allowIndustrial)
        .put("allowID", allowID)
}
