/*
 * Declares one inject entry point, taking a BatchBarcodeScannerActivity.
 */
package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity

interface BatchBarcodeCameraComponent {
    fun inject(activity: BatchBarcodeScannerActivity)
}
