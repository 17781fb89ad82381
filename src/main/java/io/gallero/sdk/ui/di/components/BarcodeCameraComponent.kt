/*
 * Declares one inject entry point, taking a BarcodeScannerActivity.
 */
package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity

interface BarcodeCameraComponent {
    fun inject(activity: BarcodeScannerActivity)
}
