/*
 * Stateless singleton CameraAction with no members of its own.
 */
package io.gallero.sdk.ui_v2.barcode.common

import viewmodel.holder.CameraAction

object BarcodeSubmit : CameraAction
