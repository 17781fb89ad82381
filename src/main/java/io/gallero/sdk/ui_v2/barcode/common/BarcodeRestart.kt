package io.gallero.sdk.ui_v2.barcode.common

import viewmodel.holder.CameraAction

/**
 * The user closed the result sheet or dialog; scanning starts again.
 */
object BarcodeRestart : CameraAction
