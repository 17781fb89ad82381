/*
 * Converts between the v2 UI barcode types and their internal or SDK counterparts. The item and
 * result mappers copy fields one to one in both directions. toSdk turns the flat v2 scanner
 * settings into an SDK BarcodeScannerConfiguration holding a list of per-format configurations. It
 * starts from a common entry and adds format-specific entries only for the formats that were
 * selected.
 */
package io.gallero.sdk.ui_v2.barcode.common.mappers

import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeFormatAustraliaPostConfiguration
import io.gallero.sdk.barcode.BarcodeFormatCode11Configuration
import io.gallero.sdk.barcode.BarcodeFormatCode2Of5Configuration
import io.gallero.sdk.barcode.BarcodeFormatCommonConfiguration
import io.gallero.sdk.barcode.BarcodeFormatConfigurationBase
import io.gallero.sdk.barcode.BarcodeFormatMsiPlesseyConfiguration
import io.gallero.sdk.barcode.BarcodeFormatUpcEanConfiguration
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode.UpcEanExtensionBehavior
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiItemInternal
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult

internal fun BarcodeScannerUiItem.toInternal(): BarcodeScannerUiItemInternal =
    BarcodeScannerUiItemInternal(barcode, count)

internal fun BarcodeScannerUiItemInternal.toV2(): BarcodeScannerUiItem =
    BarcodeScannerUiItem(barcode, count)

/**
 * The zoom factor is kept, and every item is converted in its original order. The reverse mapper
 * below does the same.
 */
internal fun BarcodeScannerUiResultInternal.toV2(): BarcodeScannerUiResult =
    BarcodeScannerUiResult(selectedZoomFactor, items.map { it.toV2() })

internal fun BarcodeScannerUiResult.toInternal(): BarcodeScannerUiResultInternal =
    BarcodeScannerUiResultInternal(selectedZoomFactor, items.map { it.toInternal() })

/**
 * The flat settings such as the regex filter, quiet zone, text lengths and check-digit stripping
 * are copied into each format entry that accepts them, so one v2 value applies to several entries.
 */
internal fun io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration.toSdk(): BarcodeScannerConfiguration {
    // The common entry is always first, and the optional entries follow in a fixed order:
    // Australia Post, MSI Plessey, Code 11, 2-of-5, then UPC/EAN.
    val barcodeFormatConfigs = mutableListOf<BarcodeFormatConfigurationBase>()
    // Checksum validation is always switched on here, whatever the v2 settings say. An empty
    // format list falls back to the default formats.
    barcodeFormatConfigs.add(
        BarcodeFormatCommonConfiguration.default().copy(
            barcodesRegexFilter = barcodesRegexFilter,
            minimumSizeScore = minimumSizeScore,
            minimum1DBarcodesQuietZone = minimum1DBarcodesQuietZone,
            stripCheckDigits = stripCheckDigits,
            minimumTextLength = minimumTextLength,
            maximumTextLength = maximumTextLength,
            gs1Handling = gs1Handling,
            validateChecksums = true,
            formats = barcodeFormats.ifEmpty { BarcodeFormatCommonConfiguration.default().formats }
        )
    )
    // The format checks here and below read barcodeFormats itself, not the fallback. So with an
    // empty list only the common entry is added.
    if (barcodeFormats.contains(BarcodeFormat.AUSTRALIA_POST)) {
        barcodeFormatConfigs.add(
            BarcodeFormatAustraliaPostConfiguration(
                barcodesRegexFilter = barcodesRegexFilter,
                customerFormat = this.australiaPostCustomerFormat
            )
        )
    }

    // MSI Plessey accepts a list of checksum algorithms, but only the single configured one is
    // passed.
    if (barcodeFormats.contains(BarcodeFormat.MSI_PLESSEY)) {
        barcodeFormatConfigs.add(
            BarcodeFormatMsiPlesseyConfiguration(
                barcodesRegexFilter = barcodesRegexFilter,
                minimum1DBarcodesQuietZone = minimum1DBarcodesQuietZone,
                stripCheckDigits = stripCheckDigits,
                minimumTextLength = minimumTextLength,
                maximumTextLength = maximumTextLength,
                minimumSizeScore = minimumSizeScore,
                checksumAlgorithms = listOf(msiPlesseyChecksumAlgorithm)
            )
        )
    }
    if (barcodeFormats.contains(BarcodeFormat.CODE_11)) {
        barcodeFormatConfigs.add(
            BarcodeFormatCode11Configuration(
                barcodesRegexFilter = barcodesRegexFilter,
                minimum1DBarcodesQuietZone = minimum1DBarcodesQuietZone,
                stripCheckDigits = stripCheckDigits,
                minimumTextLength = minimumTextLength,
                maximumTextLength = maximumTextLength,
                minimumSizeScore = minimumSizeScore,
                requireChecksum = useCode11Checksum
            )
        )
    }

    // One shared entry serves all three 2-of-5 variants, and each variant is allowed only if it
    // was selected. For example, selecting only CODE_25 gives allowCode25 true and allowIATA and
    // allowIndustrial false.
    if (barcodeFormats.contains(BarcodeFormat.IATA_2_OF_5) ||
        barcodeFormats.contains(BarcodeFormat.INDUSTRIAL_2_OF_5) ||
        barcodeFormats.contains(BarcodeFormat.CODE_25)
    ) {
        barcodeFormatConfigs.add(
            BarcodeFormatCode2Of5Configuration(
                barcodesRegexFilter = barcodesRegexFilter,
                minimum1DBarcodesQuietZone = minimum1DBarcodesQuietZone,
                stripCheckDigits = stripCheckDigits,
                minimumTextLength = minimumTextLength,
                maximumTextLength = maximumTextLength,
                allowIATA = barcodeFormats.contains(BarcodeFormat.IATA_2_OF_5),
                minimumSizeScore = minimumSizeScore,
                allowCode25 = barcodeFormats.contains(BarcodeFormat.CODE_25),
                allowIndustrial = barcodeFormats.contains(BarcodeFormat.INDUSTRIAL_2_OF_5),
                allowID = useIATA2OF5Checksum
            )
        )
    }

    // No UPC/EAN entry is built when extensions is ALLOW_ANY. Otherwise one is built when at least
    // one UPC/EAN format is selected. For example, EAN_13 alone with another extension behavior
    // gives allowEan13 true and the other three false.
    if (extensions != UpcEanExtensionBehavior.ALLOW_ANY &&
        (barcodeFormats.contains(BarcodeFormat.UPC_A) ||
                barcodeFormats.contains(BarcodeFormat.UPC_E) ||
                barcodeFormats.contains(BarcodeFormat.EAN_13) ||
                barcodeFormats.contains(BarcodeFormat.EAN_8))
    ) {
        barcodeFormatConfigs.add(
            BarcodeFormatUpcEanConfiguration(
                allowUpcA = barcodeFormats.contains(BarcodeFormat.UPC_A),
                allowUpcE = barcodeFormats.contains(BarcodeFormat.UPC_E),
                allowEan13 = barcodeFormats.contains(BarcodeFormat.EAN_13),
                allowEan8 = barcodeFormats.contains(BarcodeFormat.EAN_8),
                extensionBehavior = extensions
            )
        )
    }

    // The format list built above replaces the one from the default configuration. The other
    // defaults stay unless they are assigned below.
    val sdkBarcodeScannerConfiguration = BarcodeScannerConfiguration.default()
    sdkBarcodeScannerConfiguration.barcodeFormatConfigurations = barcodeFormatConfigs
    sdkBarcodeScannerConfiguration.extractedDocumentFormats = extractedDocumentFormats
    sdkBarcodeScannerConfiguration.onlyAcceptDocuments = onlyAcceptDocuments
    sdkBarcodeScannerConfiguration.returnBarcodeImage = returnBarcodeImage

    return sdkBarcodeScannerConfiguration
}

/**
 * Wraps a scanned item in a v2 UI item, with the count supplied by the caller.
 */
internal fun BarcodeItem.toV2(
    count: Int,
): io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiItem =
    io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiItem(barcode = this, count = count)
