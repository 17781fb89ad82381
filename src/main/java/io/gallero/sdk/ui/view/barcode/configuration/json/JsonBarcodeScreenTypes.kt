/*
 * Maps the barcode screens' settings between the SDK's types and the Parcelable JSON-side types,
 * with toJsonV1 going from the SDK to the JSON form and toSdk coming back. The four enum settings
 * map to themselves, so both directions return the receiver unchanged. For the selection overlay,
 * only the colours change form. They go through toJsonColor into strings and come back through
 * toColorInt, and a highlighted colour that is null on the input side stays null.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import android.os.Parcelable
import io.gallero.sdk.barcode.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.ui.configuration.json.toColorInt
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration
import kotlinx.parcelize.Parcelize

/** The selection overlay's settings as the barcode screens' JSON holds them. */
@Parcelize
data class JsonSelectionOverlayConfiguration(
    val overlayEnabled: Boolean,
    val automaticSelectionEnabled: Boolean,
    val textFormat: BarcodeOverlayTextFormat,
    val polygonColor: String,
    val textColor: String,
    val textContainerColor: String,
    val highlightedPolygonColor: String? = null,
    val highlightedTextColor: String? = null,
    val highlightedTextContainerColor: String? = null,
) : Parcelable

/** The confirmation dialog's titles as the barcode screen's JSON holds them. */
@Parcelize
data class JsonBarcodeConfirmationDialogConfiguration(
    val title: String? = null,
    val confirmButtonTitle: String? = null,
    val retryButtonTitle: String? = null,
) : Parcelable

// The JSON holds these settings by the SDK's own names.
fun Gs1Handling.toJsonV1(): Gs1Handling = this

/**
 * Identity mapping, so a round trip through toJsonV1 and toSdk returns the same constant.
 */
fun Gs1Handling.toSdk(): Gs1Handling = this

fun MsiPlesseyChecksumAlgorithm.toJsonV1(): MsiPlesseyChecksumAlgorithm = this

fun MsiPlesseyChecksumAlgorithm.toSdk(): MsiPlesseyChecksumAlgorithm = this

fun AustraliaPostCustomerFormat.toJsonV1(): AustraliaPostCustomerFormat = this

fun AustraliaPostCustomerFormat.toSdk(): AustraliaPostCustomerFormat = this

fun BarcodeScannerEngineMode.toJsonV1(): BarcodeScannerEngineMode = this

fun BarcodeScannerEngineMode.toSdk(): BarcodeScannerEngineMode = this

/**
 * The arguments are positional, so their order must follow JsonSelectionOverlayConfiguration's
 * constructor: three plain fields, then three base colours, then three highlighted ones.
 */
fun SelectionOverlayConfiguration.toJsonV1() = JsonSelectionOverlayConfiguration(
    overlayEnabled, automaticSelectionEnabled, textFormat,
    polygonColor.toJsonColor(), textColor.toJsonColor(), textContainerColor.toJsonColor(),
    highlightedPolygonColor?.toJsonColor(), highlightedTextColor?.toJsonColor(), highlightedTextContainerColor?.toJsonColor(),
)

/**
 * The reverse of toJsonV1. It relies on SelectionOverlayConfiguration taking the same nine
 * arguments in the same order. If two parameters of the same type traded places, this would still
 * compile and would silently swap colours.
 */
fun JsonSelectionOverlayConfiguration.toSdk() = SelectionOverlayConfiguration(
    overlayEnabled, automaticSelectionEnabled, textFormat,
    polygonColor.toColorInt(), textColor.toColorInt(), textContainerColor.toColorInt(),
    highlightedPolygonColor?.toColorInt(), highlightedTextColor?.toColorInt(), highlightedTextContainerColor?.toColorInt(),
)

/**
 * Copies the three titles unchanged, and a null title stays null.
 */
fun BarcodeConfirmationDialogConfiguration.toJsonV1() =
    JsonBarcodeConfirmationDialogConfiguration(title, confirmButtonTitle, retryButtonTitle)
