package io.gallero.sdk.ui.configuration.json

import android.os.Parcelable
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.camera.ZoomRange
import kotlinx.parcelize.Parcelize

/** A barcode format as the barcode screens' JSON names it: the SDK's name. */
typealias JsonBarcodeFormat = BarcodeFormat

/** A barcode document format as the barcode screens' JSON names it: the SDK's name. */
typealias JsonBarcodeDocumentFormat = BarcodeDocumentFormat

/** Which barcodes the batch screen keeps by their EAN/UPC extension. */
enum class JsonBarcodesExtensionFilter { NO_FILTER, ONLY_WITH_EXTENSIONS, ONLY_WITHOUT_EXTENSIONS }

/** The camera's zoom range as the JSON configuration holds it; a missing bound takes the default. */
@Parcelize
data class JsonZoomRange(val minZoom: Double? = null, val maxZoom: Double? = null) : Parcelable

/** NONE stands for no format and has no JSON form. */
fun BarcodeFormat.toJsonV1(): JsonBarcodeFormat? = takeIf { it != BarcodeFormat.NONE }

fun JsonBarcodeFormat.toSdk(): BarcodeFormat = this

fun BarcodeDocumentFormat.toJsonV1(): JsonBarcodeDocumentFormat? = this

fun JsonBarcodeDocumentFormat.toSdk(): BarcodeDocumentFormat = this

fun ZoomRange.toJson(): JsonZoomRange = JsonZoomRange(minZoomRatio.toDouble(), maxZoomRatio.toDouble())

fun JsonZoomRange.toSdk(): ZoomRange =
    ZoomRange(minZoom?.toFloat() ?: ZoomRange.MIN_ZOOM, maxZoom?.toFloat() ?: ZoomRange.MAX_ZOOM)

/** The colour of a "#RRGGBB" or "#AARRGGBB" string. */
fun String.toSdk(): Int = toColorInt()
