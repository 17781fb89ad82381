/*
 * Defines the scan-list changes that a view model receives as camera actions. Seven of the ten
 * variants name an existing entry by uuid. AddBarcode brings a new item with its count,
 * RegisterExpectedBarcode records an expected barcode, and ClearAll carries nothing.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.graphics.Bitmap
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import viewmodel.holder.CameraAction

/**
 * Changes to the barcode screen's scanned list, each applied by the view model to the entry under
 * its uuid.
 */
sealed class BarcodeAction : CameraAction {
    /**
     * With the defaults, a plain add carries a timestamp, is not a mapping error and launches no
     * job.
     */
    class AddBarcode(
        val barcodeItem: BarcodeItem,
        val count: Int,
        val withTimeStamp: Boolean = true,
        val isMappingError: Boolean = false,
        val launchJob: Boolean = false,
    ) : BarcodeAction()

    class CounterUp(val uuid: String) : BarcodeAction()

    class CounterDown(val uuid: String) : BarcodeAction()

    class SetCount(val uuid: String, val count: Int) : BarcodeAction()

    class DeleteBarcode(val uuid: String) : BarcodeAction()

    class UpdateFormattedData(val uuid: String, val data: BarcodeFormattedData) : BarcodeAction()

    class UpdateImage(val uuid: String, val image: Bitmap) : BarcodeAction()

    class UpdateTimestamp(val uuid: String) : BarcodeAction()

    class RegisterExpectedBarcode(val barcodeItem: ExpectedBarcode) : BarcodeAction()

    data object ClearAll : BarcodeAction()
}
