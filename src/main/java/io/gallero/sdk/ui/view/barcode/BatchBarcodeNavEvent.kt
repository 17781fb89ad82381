package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeMappedResult

/** The batch barcode list's navigation: the list submitted, and new barcodes added to it. */
sealed class BatchBarcodeNavEvent : Event {
    data class BarcodesScanFinished(val barcodes: List<BarcodeMappedResult>) : BatchBarcodeNavEvent()
    object NewBarcodesProcessed : BatchBarcodeNavEvent()
}
