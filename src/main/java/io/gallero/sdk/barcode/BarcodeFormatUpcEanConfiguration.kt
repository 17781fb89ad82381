/*
 * Holds which of UPC-A, UPC-E, EAN-13 and EAN-8 are allowed and how extensions are treated, read
 * from a string-keyed map and written to JSON under the same keys. Unlike the 1D families, every
 * allow flag defaults to true, so a missing key leaves that format on. extensionBehavior is read
 * and written as its constant name.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * The settings for UPC-A, UPC-E, EAN-13 and EAN-8: each allow flag turns one format on.
 */
data class BarcodeFormatUpcEanConfiguration(
    var allowUpcA: Boolean = true,
    var allowUpcE: Boolean = true,
    var allowEan13: Boolean = true,
    var allowEan8: Boolean = true,
    var extensionBehavior: UpcEanExtensionBehavior = UpcEanExtensionBehavior.ALLOW_ANY
) : BarcodeFormatConfigurationBase() {

    /**
     * Must equal the case matched in BarcodeFormatConfigurationBase's invoke.
     */
    override val _type: String = "BarcodeFormatUpcEanConfiguration"

    /**
     * Missing keys keep the constructor defaults; a present key of the wrong type fails its cast.
     */
    constructor(source: Map<String, Any?>) : this(
        allowUpcA = if (!source.containsKey("allowUpcA")) true else (source["allowUpcA"] as Boolean),
        allowUpcE = if (!source.containsKey("allowUpcE")) true else (source["allowUpcE"] as Boolean),
        allowEan13 = if (!source.containsKey("allowEan13")) true else (source["allowEan13"] as Boolean),
        allowEan8 = if (!source.containsKey("allowEan8")) true else (source["allowEan8"] as Boolean),
        extensionBehavior = if (!source.containsKey("extensionBehavior")) UpcEanExtensionBehavior.ALLOW_ANY else UpcEanExtensionBehavior.fromJson(source["extensionBehavior"] as String)
    )

    /**
     * All fields are Booleans or an enum, so the plain data class copy shares nothing that can
     * change.
     */
    override fun clone(): BarcodeFormatUpcEanConfiguration = copy()

    /**
     * config is not read.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject()
        .put("_type", _type)
        .put("allowUpcA", allowUpcA)
        .put("allowUpcE", allowUpcE)
        .put("allowEan13", allowEan13)
        .put("allowEan8", allowEan8)
        .put("extensionBehavior", extensionBehavior.toJson())
}
