package io.gallero.sdk.barcode

import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * The settings for Australia Post codes.
 */
data class BarcodeFormatAustraliaPostConfiguration(
    /** Only barcodes whose text matches this regular expression are returned; empty accepts all. */
    var barcodesRegexFilter: String = "",
    /** How the customer information field is read. */
    var customerFormat: AustraliaPostCustomerFormat = AustraliaPostCustomerFormat.ALPHA_NUMERIC
) : BarcodeFormatConfigurationBase() {

    override val _type: String = "BarcodeFormatAustraliaPostConfiguration"

    /**
     * Missing keys keep the constructor defaults; a present key of the wrong type fails its cast.
     */
    constructor(source: Map<String, Any?>) : this(
        barcodesRegexFilter = if (!source.containsKey("barcodesRegexFilter")) "" else (source["barcodesRegexFilter"] as String),
        customerFormat = if (!source.containsKey("customerFormat")) AustraliaPostCustomerFormat.ALPHA_NUMERIC else AustraliaPostCustomerFormat.fromJson(source["customerFormat"] as String)
    )

    override fun clone(): BarcodeFormatAustraliaPostConfiguration = copy()

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject()
        .put("_type", _type)
        .put("barcodesRegexFilter", barcodesRegexFilter)
        .put("customerFormat", customerFormat.toJson())
}
