package io.gallero.sdk.ui.view.barcode.batch.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The batch barcode screen's result: the barcodes of its list, in the order they were added. */
@Parcelize
data class BarcodeScannerResult(val barcodes: List<BarcodeMappedResult>) : Parcelable
