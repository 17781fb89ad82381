package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep
import io.gallero.sdk.barcode.BarcodeAccumulationConfiguration
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeScannerEngineMode

/**
 * The scanner part of the barcode camera configuration. A null field keeps the SDK default;
 * each entry of barcodeFormatConfigurations is one format configuration as JSON map.
 */
@Keep
data class BarcodeScannerConfiguration(
    val accumulationConfig: BarcodeAccumulationConfiguration? = null,
    val engineMode: BarcodeScannerEngineMode? = null,
    val onlyAcceptDocuments: Boolean? = null,
    val returnBarcodeImage: Boolean? = null,
    val acceptedDocumentFormats: List<BarcodeDocumentFormat>? = null,
    val barcodeFormatConfigurations: List<Map<String, Any?>>? = null
)
