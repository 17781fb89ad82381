package io.gallero.sdk.barcode

import io.gallero.sdk.common.ToJsonConfiguration
import json.toMap
import org.json.JSONObject

/**
 * The settings of one family of barcode formats. toJson writes the subclass's name under "_type",
 * and invoke reads it back to pick the subclass.
 */
abstract class BarcodeFormatConfigurationBase {

    abstract val _type: String

    abstract fun clone(): BarcodeFormatConfigurationBase

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    companion object {
        /**
         * Builds the configuration that the map's "_type" names. A missing or unknown type throws
         * IllegalArgumentException.
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): BarcodeFormatConfigurationBase = when (val type = source["_type"]) {
            "BarcodeFormatCommonConfiguration" -> BarcodeFormatCommonConfiguration(source)
            "BarcodeFormatCode11Configuration" -> BarcodeFormatCode11Configuration(source)
            "BarcodeFormatCode2Of5Configuration" -> BarcodeFormatCode2Of5Configuration(source)
            "BarcodeFormatMsiPlesseyConfiguration" -> BarcodeFormatMsiPlesseyConfiguration(source)
            "BarcodeFormatUpcEanConfiguration" -> BarcodeFormatUpcEanConfiguration(source)
            "BarcodeFormatAustraliaPostConfiguration" -> BarcodeFormatAustraliaPostConfiguration(source)
            "BarcodeFormatUSPSIntelligentMailConfiguration" -> BarcodeFormatUspsIntelligentMailConfiguration(source)
            else -> throw IllegalArgumentException("Unknown barcode format configuration type: $type")
        }

        @JvmStatic
        operator fun invoke(json: JSONObject): BarcodeFormatConfigurationBase = invoke(json.toMap())
    }
}
