package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem
import viewmodel.holder.CameraAction

/**
 * The user tapped a barcode on the AR overlay.
 */
class BarcodeArClicked(val barcodeItem: BarcodeItem) : CameraAction
