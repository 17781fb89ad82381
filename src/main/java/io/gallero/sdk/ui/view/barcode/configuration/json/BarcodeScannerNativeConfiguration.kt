package io.gallero.sdk.ui.view.barcode.configuration.json

import android.os.Parcelable
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import kotlinx.parcelize.Parcelize

/**
 * The barcode screen's settings that its JSON does not hold: the filter's class (made anew on the
 * screen), every MSI Plessey checksum algorithm, the zoom ratio, the cancel icon and the focus delay.
 */
@Parcelize
class BarcodeScannerNativeConfiguration(
    var msiPlesseyChecksumAlgorithms: List<MsiPlesseyChecksumAlgorithm>? = null,
    var barcodeFilter: Class<out IBarcodeFilter>? = null,
    var cameraZoomRatio: Float? = null,
    var cancelButtonIcon: Int? = null,
    var delayAfterFocusCompleteMs: Long? = null,
) : Parcelable
