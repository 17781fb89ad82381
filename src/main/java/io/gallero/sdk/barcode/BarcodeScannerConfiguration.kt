package io.gallero.sdk.barcode

import json.toMap
import org.json.JSONObject

/**
 * What the barcode scanner looks for and returns. The no-argument instance equals default().
 */
data class BarcodeScannerConfiguration(
    /** One configuration per format family; formats covered by none of them are not scanned. */
    var barcodeFormatConfigurations: List<BarcodeFormatConfigurationBase> = listOf(BarcodeFormatCommonConfiguration.default()),
    /** Documents (AAMVA, SEPA, ...) parsed from the barcodes found. */
    var extractedDocumentFormats: List<BarcodeDocumentFormat> = emptyList(),
    /** When true, only barcodes holding one of extractedDocumentFormats are returned. */
    var onlyAcceptDocuments: Boolean = false,
    var returnBarcodeImage: Boolean = false,
    var engineMode: BarcodeScannerEngineMode = BarcodeScannerEngineMode.NEXT_GEN,
    var accumulationConfig: BarcodeAccumulationConfiguration = BarcodeAccumulationConfiguration.default(),
    /** Tuned for drawing overlays over every barcode found (the AR overlay). */
    var optimizedForOverlays: Boolean = false
) {

    companion object {
        @JvmStatic
        fun default(): BarcodeScannerConfiguration = BarcodeScannerConfiguration()
    }

    /**
     * Missing keys keep the constructor defaults; a present key of the wrong type fails its cast,
     * and a format configuration of unknown "_type" throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        barcodeFormatConfigurations = if (!source.containsKey("barcodeFormatConfigurations")) listOf(BarcodeFormatCommonConfiguration.default())
            else (source["barcodeFormatConfigurations"] as List<Map<String, Any?>>).map { BarcodeFormatConfigurationBase(it) },
        extractedDocumentFormats = if (!source.containsKey("extractedDocumentFormats")) emptyList()
            else (source["extractedDocumentFormats"] as List<String>).map { BarcodeDocumentFormat.fromJson(it) },
        onlyAcceptDocuments = if (!source.containsKey("onlyAcceptDocuments")) false else (source["onlyAcceptDocuments"] as Boolean),
        returnBarcodeImage = if (!source.containsKey("returnBarcodeImage")) false else (source["returnBarcodeImage"] as Boolean),
        engineMode = if (!source.containsKey("engineMode")) BarcodeScannerEngineMode.NEXT_GEN else BarcodeScannerEngineMode.fromJson(source["engineMode"] as String),
        accumulationConfig = if (!source.containsKey("accumulationConfig")) BarcodeAccumulationConfiguration.default()
            else BarcodeAccumulationConfiguration(source["accumulationConfig"] as Map<String, Any?>),
        optimizedForOverlays = if (!source.containsKey("optimizedForOverlays")) false else (source["optimizedForOverlays"] as Boolean)
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The format configurations and the accumulation configuration are cloned, so changing the
     * copy's ones leaves this configuration unchanged.
     */
    fun copy(): BarcodeScannerConfiguration = copy(
        barcodeFormatConfigurations = barcodeFormatConfigurations.map { it.clone() },
        accumulationConfig = accumulationConfig.clone()
    )
}
