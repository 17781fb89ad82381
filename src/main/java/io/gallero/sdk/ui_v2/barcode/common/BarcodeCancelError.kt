package io.gallero.sdk.ui_v2.barcode.common

import viewmodel.holder.CameraAction

/**
 * The user dismissed the barcode mapping error.
 */
object BarcodeCancelError : CameraAction
