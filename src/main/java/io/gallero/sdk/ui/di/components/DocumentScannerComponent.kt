/*
 * Declares one inject entry point, taking a DocumentScannerActivity.
 */
package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.view.camera.DocumentScannerActivity

interface DocumentScannerComponent {
    fun inject(activity: DocumentScannerActivity)
}
