package io.gallero.sdk.barcode.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import io.gallero.sdk.barcode.BarcodeItem

/**
 * The scan-and-count view's overlay over its camera, looked up by its binding. A
 * [BarcodeAcceptanceDelegate] tells which barcodes are accepted.
 */
class BarcodePolygonsStaticView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    interface BarcodeAcceptanceDelegate {
        fun shouldAccept(barcodeItem: BarcodeItem): Boolean
    }
}
