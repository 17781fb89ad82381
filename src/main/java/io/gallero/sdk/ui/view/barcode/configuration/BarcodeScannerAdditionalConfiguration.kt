package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.barcode.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm

/** The barcode screens' scanning settings beyond the formats: text lengths, quiet zone, checksums. */
data class BarcodeScannerAdditionalConfiguration(
    val minimumTextLength: Int = 0,
    val maximumTextLength: Int = 0,
    val minimum1DQuietZoneSize: Int = 6,
    val gs1HandlingMode: Gs1Handling = Gs1Handling.PARSE,
    val msiPlesseyChecksumAlgorithms: Set<MsiPlesseyChecksumAlgorithm> = setOf(MsiPlesseyChecksumAlgorithm.MOD_10),
    val stripCheckDigits: Boolean = false,
    val lowPowerMode: Boolean = false,
    val useIata2Of5Checksum: Boolean = true,
    val useCode11Checksum: Boolean = true,
    val australiaPostCustomerFormat: AustraliaPostCustomerFormat = AustraliaPostCustomerFormat.ALPHA_NUMERIC,
)
