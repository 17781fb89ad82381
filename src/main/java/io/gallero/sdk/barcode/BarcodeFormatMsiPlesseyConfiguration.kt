/*
 * Holds the MSI Plessey settings, including which checksum algorithms are accepted, and converts
 * them to and from a string-keyed map and JSON. When "checksumAlgorithms" is missing, the list is
 * a new single-element list of MOD_10. When it is present, each string passes through
 * MsiPlesseyChecksumAlgorithm.fromJson in order, and an empty list stays empty. toJson writes the
 * algorithms as a JSONArray of their toJson values. clone copies that list, so the copy does not
 * share it.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * The settings for MSI Plessey.
 */
data class BarcodeFormatMsiPlesseyConfiguration(
    /** Only barcodes whose text matches this regular expression are returned; empty accepts all. */
    var barcodesRegexFilter: String = "",
    var minimumSizeScore: Double = 0.0,
    var minimum1DBarcodesQuietZone: Int = 6,
    var stripCheckDigits: Boolean = false,
    var minimumTextLength: Int = 0,
    /** 0 sets no upper limit. */
    var maximumTextLength: Int = 0,
    /** Barcodes are returned when their check digits pass any of these algorithms. */
    var checksumAlgorithms: List<MsiPlesseyChecksumAlgorithm> = listOf(MsiPlesseyChecksumAlgorithm.MOD_10)
) : BarcodeFormatConfigurationBase() {

    /**
     * Must equal the case that BarcodeFormatConfigurationBase's invoke matches, or written JSON
     * cannot be read back into this class.
     */
    override val _type: String = "BarcodeFormatMsiPlesseyConfiguration"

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
        checksumAlgorithms = if (!source.containsKey("checksumAlgorithms")) listOf(MsiPlesseyChecksumAlgorithm.MOD_10) else (source["checksumAlgorithms"] as List<String>).map { MsiPlesseyChecksumAlgorithm.fromJson(it) }
    )

    /**
     * checksumAlgorithms is the only field holding a list. toList gives the clone its own list, so
     * changes through a cast to MutableList stay on one side.
     */
    override fun clone(): BarcodeFormatMsiPlesseyConfiguration = copy(checksumAlgorithms = checksumAlgorithms.toList())

    /**
     * config is not read. The algorithms keep their list order in the JSONArray.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject()
        .put("_type", _type)
        .put("barcodesRegexFilter", barcodesRegexFilter)
        .put("minimumSizeScore", minimumSizeScore)
        .put("minimum1DBarcodesQuietZone", minimum1DBarcodesQuietZone)
        .put("stripCheckDigits", stripCheckDigits)
        .put("minimumTextLength", minimumTextLength)
        .put("maximumTextLength", maximumTextLength)
        .put("checksumAlgorithms", JSONArray(checksumAlgorithms.map { it.toJson() }))
}
