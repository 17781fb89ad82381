/*
 * Declares one inject entry point, taking an MRZScannerActivity.
 */
package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.view.mrz.MRZScannerActivity

interface MRZCameraComponent {
    fun inject(activity: MRZScannerActivity)
}
