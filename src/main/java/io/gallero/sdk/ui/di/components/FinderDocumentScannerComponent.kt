/*
 * Declares one inject entry point, taking a FinderDocumentScannerActivity.
 */
package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity

interface FinderDocumentScannerComponent {
    fun inject(activity: FinderDocumentScannerActivity)
}
