package io.gallero.sdk.ui_v2.barcode.common.model

import android.graphics.Bitmap
import io.gallero.sdk.barcode.BarcodeItem

/**
 * What the barcode screen shows for one scanned (or, in find and pick, expected) barcode, kept
 * under its [uuid]. A [barcodeImage] of "BARCODE_IMAGE" means the picture is [barcodeImageBitmap]
 * rather than an image to load.
 */
data class BarcodeFormattedData(
    val uuid: String,
    val title: String = "",
    val subtitle: String = "",
    val barcodeImage: String = "BARCODE_IMAGE",
    val barcodeImageBitmap: Bitmap? = null,
    val content: String = "",
    val count: Int = 1,
    val expectedCount: Int = 0,
    val enabled: Boolean = true,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val timestamp: Long? = null,
    val barcodeItem: BarcodeItem? = null,
)
