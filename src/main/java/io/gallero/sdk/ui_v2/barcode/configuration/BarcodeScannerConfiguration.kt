/*
 * Holds the scanner settings that the screen sends: two format lists, Boolean flags, a regex
 * string, numeric limits and several enum options. A map may supply any subset of the sixteen
 * keys, and the rest keep their defaults. Numbers are read as any Number and then narrowed. Lists
 * are read as lists of strings, and each string is passed to its enum's fromJson; single enum
 * values are read from strings the same way. toJson writes every field back under the key the map
 * constructor reads, and clone gives the copy its own lists.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.barcode.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.barcode.UpcEanExtensionBehavior
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * The barcode scanner's own settings on the screen; toSdk turns them into the scanner's configuration.
 */
@Parcelize
data class BarcodeScannerConfiguration(
    var barcodeFormats: List<BarcodeFormat> = emptyList(),
    var extractedDocumentFormats: List<BarcodeDocumentFormat> = emptyList(),
    var onlyAcceptDocuments: Boolean = false,
    var returnBarcodeImage: Boolean = false,
    var barcodesRegexFilter: String = "",
    var minimumSizeScore: Double = 0.0,
    var minimum1DBarcodesQuietZone: Int = 6,
    var stripCheckDigits: Boolean = false,
    var minimumTextLength: Int = 0,
    var maximumTextLength: Int = 0,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    var australiaPostCustomerFormat: AustraliaPostCustomerFormat = AustraliaPostCustomerFormat.ALPHA_NUMERIC,
    var msiPlesseyChecksumAlgorithm: MsiPlesseyChecksumAlgorithm = MsiPlesseyChecksumAlgorithm.MOD_10,
    var useCode11Checksum: Boolean = true,
    var useIATA2OF5Checksum: Boolean = true,
    var extensions: UpcEanExtensionBehavior = UpcEanExtensionBehavior.ALLOW_ANY,
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        barcodeFormats = if (source.containsKey("barcodeFormats")) (source["barcodeFormats"] as List<Any?>).map { BarcodeFormat.fromJson(it as String) } else emptyList(),
        extractedDocumentFormats = if (source.containsKey("extractedDocumentFormats")) (source["extractedDocumentFormats"] as List<Any?>).map { BarcodeDocumentFormat.fromJson(it as String) } else emptyList(),
        onlyAcceptDocuments = if (source.containsKey("onlyAcceptDocuments")) source["onlyAcceptDocuments"] as Boolean else false,
        returnBarcodeImage = if (source.containsKey("returnBarcodeImage")) source["returnBarcodeImage"] as Boolean else false,
        barcodesRegexFilter = if (source.containsKey("barcodesRegexFilter")) source["barcodesRegexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        minimum1DBarcodesQuietZone = if (source.containsKey("minimum1DBarcodesQuietZone")) (source["minimum1DBarcodesQuietZone"] as Number).toInt() else 6,
        stripCheckDigits = if (source.containsKey("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false,
        minimumTextLength = if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 0,
        maximumTextLength = if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
        gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
        australiaPostCustomerFormat = if (source.containsKey("australiaPostCustomerFormat")) AustraliaPostCustomerFormat.fromJson(source["australiaPostCustomerFormat"] as String) else AustraliaPostCustomerFormat.ALPHA_NUMERIC,
        msiPlesseyChecksumAlgorithm = if (source.containsKey("msiPlesseyChecksumAlgorithm")) MsiPlesseyChecksumAlgorithm.fromJson(source["msiPlesseyChecksumAlgorithm"] as String) else MsiPlesseyChecksumAlgorithm.MOD_10,
        useCode11Checksum = if (source.containsKey("useCode11Checksum")) source["useCode11Checksum"] as Boolean else true,
        useIATA2OF5Checksum = if (source.containsKey("useIATA2OF5Checksum")) source["useIATA2OF5Checksum"] as Boolean else true,
        extensions = if (source.containsKey("extensions")) UpcEanExtensionBehavior.fromJson(source["extensions"] as String) else UpcEanExtensionBehavior.ALLOW_ANY,
    )

    /**
     * Routed through JsonConverter.toMap. A present list key must hold a list of strings and a
     * present enum key must hold a string, since each value is cast to String before its fromJson
     * runs.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * toList() gives the copy its own list instances, so reassigning or rebuilding a list on one
     * object does not touch the other. The list elements and all other fields are copied by
     * reference.
     */
    fun clone(): BarcodeScannerConfiguration = BarcodeScannerConfiguration(
        barcodeFormats = barcodeFormats.toList(),
        extractedDocumentFormats = extractedDocumentFormats.toList(),
        onlyAcceptDocuments = onlyAcceptDocuments,
        returnBarcodeImage = returnBarcodeImage,
        barcodesRegexFilter = barcodesRegexFilter,
        minimumSizeScore = minimumSizeScore,
        minimum1DBarcodesQuietZone = minimum1DBarcodesQuietZone,
        stripCheckDigits = stripCheckDigits,
        minimumTextLength = minimumTextLength,
        maximumTextLength = maximumTextLength,
        gs1Handling = gs1Handling,
        australiaPostCustomerFormat = australiaPostCustomerFormat,
        msiPlesseyChecksumAlgorithm = msiPlesseyChecksumAlgorithm,
        useCode11Checksum = useCode11Checksum,
        useIATA2OF5Checksum = useIATA2OF5Checksum,
        extensions = extensions,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Each format is written as its toJson value inside a JSONArray, which is the shape the
        // map constructor reads back element by element. An empty list writes an empty array.
        put("barcodeFormats", JSONArray(barcodeFormats.map { it.toJson() }))
        put("extractedDocumentFormats", JSONArray(extractedDocumentFormats.map { it.toJson() }))
        put("onlyAcceptDocuments", onlyAcceptDocuments)
        put("returnBarcodeImage", returnBarcodeImage)
        put("barcodesRegexFilter", barcodesRegexFilter)
        // The map constructor accepts any Number for this key, so an integer such as 1 in incoming
        // JSON becomes 1.0.
        put("minimumSizeScore", minimumSizeScore)
        // Read through Number.toInt(), so an incoming 6.9 is truncated to 6. When the key is
        // absent, the value is 6.
        put("minimum1DBarcodesQuietZone", minimum1DBarcodesQuietZone)
        put("stripCheckDigits", stripCheckDigits)
        // Both length limits default to 0 and are read through Number.toInt(), so a fraction such
        // as 12.7 becomes 12.
        put("minimumTextLength", minimumTextLength)
        put("maximumTextLength", maximumTextLength)
        // Enum-valued fields are written with toJson and read back from a string by the matching
        // fromJson, so the two must agree on the string form.
        put("gs1Handling", gs1Handling.toJson())
        put("australiaPostCustomerFormat", australiaPostCustomerFormat.toJson())
        put("msiPlesseyChecksumAlgorithm", msiPlesseyChecksumAlgorithm.toJson())
        // Both checksum flags default to true, unlike the other Booleans in this class, so leaving
        // their keys out of the map keeps them true.
        put("useCode11Checksum", useCode11Checksum)
        put("useIATA2OF5Checksum", useIATA2OF5Checksum)
        // Read back with UpcEanExtensionBehavior.fromJson. When the key is absent, the value falls
        // back to ALLOW_ANY.
        put("extensions", extensions.toJson())
    }

    companion object {
        /**
         * Lets Java callers get a fresh all-default instance through a static method.
         */
        @JvmStatic
        fun default(): BarcodeScannerConfiguration = BarcodeScannerConfiguration()
    }
}
