package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import android.os.Parcelable
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper
import kotlinx.parcelize.Parcelize

/**
 * The batch barcode screen's settings that its JSON does not hold: the filter's and the data
 * mapper's classes (made anew on the screen), every MSI Plessey checksum algorithm, the zoom ratio,
 * the cancel icon, the scanning interval and the focus delay.
 */
@Parcelize
class BatchBarcodeScannerNativeConfiguration(
    var formattedDataMapper: Class<out FormattedBarcodeDataMapper>? = null,
    var barcodeFilter: Class<out IBarcodeFilter>? = null,
    var cancelButtonIcon: Int? = null,
    var cameraZoomRatio: Float? = null,
    var msiPlesseyChecksumAlgorithms: Set<MsiPlesseyChecksumAlgorithm>? = null,
    var successfulScanningInterval: Long? = null,
    var delayAfterFocusCompleteMs: Long? = null,
) : Parcelable

/** The values this configuration sets, each with its value. */
fun BatchBarcodeScannerNativeConfiguration.getIterator() = listOfNotNull(
    formattedDataMapper?.run { BatchBarcodeScannerNativeParam.FormattedDataMapper(this) },
    barcodeFilter?.run { BatchBarcodeScannerNativeParam.BarcodeFilter(this) },
    cancelButtonIcon?.run { BatchBarcodeScannerNativeParam.CancelButtonIcon(this) },
    cameraZoomRatio?.run { BatchBarcodeScannerNativeParam.CameraZoomRatio(this) },
    msiPlesseyChecksumAlgorithms?.run { BatchBarcodeScannerNativeParam.MsiPlesseyChecksumAlgorithms(this) },
    successfulScanningInterval?.run { BatchBarcodeScannerNativeParam.SuccessfulScanningInterval(this) },
    delayAfterFocusCompleteMs?.run { BatchBarcodeScannerNativeParam.DelayAfterFocusCompleteMs(this) },
)
