package io.gallero.sdk.ui.view.barcode.batch.entity

import android.os.Parcelable
import io.gallero.sdk.barcode.BarcodeItem
import kotlinx.parcelize.Parcelize

/** A barcode of the batch list with the title and subtitle its mapper gave it. */
@Parcelize
data class BarcodeMappedResult(
    val barcodeItem: BarcodeItem,
    val textWithExtension: String,
    val formattedType: String,
) : Parcelable
