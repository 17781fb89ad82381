package io.gallero.sdk.ui_v2.barcode.common

import viewmodel.holder.CameraAction

/**
 * The user asked to map the failed barcodes again.
 */
object BarcodeRetryMapping : CameraAction
